/*
 * Draws a gig's progress as a horizontal row: four small circles with one dark circle marking the
 * stage, a state label, and an explanatory line after them. Each call to setTextFromGigState
 * clears the row and builds it again.
 */
package re.snapwi.ui.gig;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import re.snapwi.android.R;

public class GigStateView extends LinearLayout {

    public GigStateView(Context context, AttributeSet attrs) {
        // Only this XML constructor exists, so the view can be created from layouts only.
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    // gigState: 0 = open, 1 = review, anything else = closed
    public void setTextFromGigState(int gigState) {
        // Clears earlier children so repeated calls do not stack rows.
        removeAllViews();
        // Every state starts with one light circle; inflating with this as root attaches the new
        // view at once.
        inflate(this.getContext(), R.layout.gig_state_view_circle_light, this);
        // A null root leaves the label detached, so it can be placed between circles with addView
        // below.
        TextView tvGigState = (TextView) inflate(this.getContext(), R.layout.gig_state_view_text, null);
        tvGigState.setPadding(0,0,0,0);
        tvGigState.setTextColor(Color.GRAY);

        TextView information = (TextView) inflate(this.getContext(), R.layout.gig_state_view_text, null);
        information.setTextColor(Color.GRAY);
        // Open puts the label and dark circle right after the first circle. Review moves them one
        // slot to the right, and closed two slots, so each state shows four circles.
        if (gigState == 0) {
            tvGigState.setText(R.string.open);
            addView(tvGigState);
            inflate(this.getContext(), R.layout.gig_state_view_circle_dark, this);
            inflate(this.getContext(), R.layout.gig_state_view_circle_light, this);

            inflate(this.getContext(), R.layout.gig_state_view_circle_light, this);

            information.setText(R.string.submissions_open_buyer_review_begins);
        }
        else if (gigState == 1) {

            inflate(this.getContext(), R.layout.gig_state_view_circle_light, this);
            tvGigState.setText(R.string.review);
            addView(tvGigState);
            inflate(this.getContext(), R.layout.gig_state_view_circle_dark, this);

            inflate(this.getContext(), R.layout.gig_state_view_circle_light, this);

            information.setText(R.string.submissions_closed_final_buyer_review);
        }
        else {
            inflate(this.getContext(), R.layout.gig_state_view_circle_light, this);
            inflate(this.getContext(), R.layout.gig_state_view_circle_light, this);
            tvGigState.setText(R.string.closed);
            addView(tvGigState);
            inflate(this.getContext(), R.layout.gig_state_view_circle_dark, this);

            information.setText(R.string.buyer_review_complete_marketplace_review);
        }
        // The explanation is always the last child, after the circles.
        addView(information);
    }
}
