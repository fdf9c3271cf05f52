/*
 * A compound view that inflates the point-rules layout into itself and fills its descriptor
 * container from LevelInfo data. Tapping either the container or the arrow row toggles the
 * descriptor list open or closed and rotates the arrow by a half turn. Taps do nothing until
 * setDescriptors has run.
 */
package re.snapwi.ui.stats;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import re.snapwi.android.R;
import re.snapwi.io.LevelInfo;
import re.snapwi.util.MyStatsUtils;

public class PointRulesView extends LinearLayout implements View.OnClickListener {

    private ViewGroup descriptorContainer;
    private LayoutInflater inflater;
    private View arrowContainer;
    private View arrow;
    /**
     * This is set by setDescriptors and never cleared. It gates onClick.
     */
    private boolean isDataSet;

    public PointRulesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.include_stats_point_rules, this);
        descriptorContainer = (ViewGroup) findViewById(R.id.statPointsExplainContainer);
        descriptorContainer.setOnClickListener(this);
        arrowContainer = findViewById(R.id.statsArrowContainer);
        arrowContainer.setOnClickListener(this);
        arrow = findViewById(R.id.statsArrowImageView);
        inflater = LayoutInflater.from(context);
    }

    public void setDescriptors(ArrayList<LevelInfo.PointDescriptor> descriptors) {
        isDataSet = true;
        // The container's class picks the binding style. A LinearLayout gets slim rows and any
        // other ViewGroup gets cards, so each layout variant chooses its look through its
        // container type.
        if (descriptorContainer instanceof LinearLayout) {
            MyStatsUtils.bindSlimPointDescriptors(descriptors, descriptorContainer, inflater);
        } else {
            MyStatsUtils.bindCardPointDescriptors(descriptors, descriptorContainer, inflater);
        }
    }

    @Override
    public void onClick(View view) {
        if (isDataSet) {
            // Visibility flips at once, while alpha animates to the opposite end: 1 goes to 0, and
            // anything else goes to 1.
            descriptorContainer.setVisibility(
                    descriptorContainer.getVisibility() == View.VISIBLE 
                    ? View.GONE
                    : View.VISIBLE
                );
            descriptorContainer.animate().alpha(
                    descriptorContainer.getAlpha() == 1 
                    ? 0
                    : 1
                ).start();
            // Each tap turns the arrow another 180 degrees, so it alternates direction. Both tap
            // targets are disabled while it turns, so a second tap cannot start an overlapping
            // toggle. They are re-enabled on end or cancel, so they do not stay disabled.
            arrow.animate().rotationBy(180).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    arrowContainer.setEnabled(false);
                    descriptorContainer.setEnabled(false);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    arrowContainer.setEnabled(true);
                    descriptorContainer.setEnabled(true);
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                    arrowContainer.setEnabled(true);
                    descriptorContainer.setEnabled(true);
                }
                @Override
                public void onAnimationRepeat(Animator animation) {}
            }).start();
        }
    }
    
}
