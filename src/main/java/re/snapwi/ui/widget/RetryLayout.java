/*
 * Holds main content, a progress layout and a retry layout inflated from retry_framelayout, and
 * switches among them by visibility and alpha. Callers add content with setMainContent and attach
 * retry handling with setButtonClickListener, whose wrapper shows progress before running their
 * listener. showContent fades the content in and the progress out over the system's long animation
 * time.
 */
package re.snapwi.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import re.snapwi.android.R;

public class RetryLayout extends FrameLayout {

    private View progressLayout;
    private View progressBarDefault;
    private View topProgressBar;
    private View retryLayout;
    private FrameLayout mainLayout;

    int retryTextColor = Color.BLACK;
    private TextView retryTextView;
    private Button retryButton;

    private int mLongAnimationDuration;

    public RetryLayout(Context context) {
        super(context);
        init(context);
    }

    public RetryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The LayoutTransition animates children of this layout as they are added, removed or
        // change visibility.
        LayoutTransition transition = new LayoutTransition();
        setLayoutTransition(transition);
        inflate(context, R.layout.retry_framelayout, this);

        progressLayout = findViewById(R.id.retryProgressLayout);
        progressBarDefault = findViewById(R.id.retryProgress);
        topProgressBar = findViewById(R.id.smoothProgressBar);
        retryLayout = findViewById(R.id.retryButtonLayout);
        mainLayout = (FrameLayout) findViewById(R.id.mainContent);
        retryTextView = (TextView)findViewById(R.id.retryTextView);
        // Nothing assigns retryTextColor before init runs, so this applies its default of black;
        // setRetryTextColor recolours the view later.
        retryTextView.setTextColor(retryTextColor);
        retryButton = (Button)findViewById(R.id.retryButton);

        // Retrieve and cache the system's default "long" animation time.
        mLongAnimationDuration = getResources().getInteger(
                android.R.integer.config_longAnimTime);
    }

    /**
     * With the default progress bar, a circular progress bar is used instead of
     * the default horizontal one.
     */
    public RetryLayout useCircularProgressBar() {
        progressBarDefault.setVisibility(VISIBLE);
        topProgressBar.setVisibility(GONE);
        return this;
    }

    public RetryLayout setButtonClickListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(new OnClickDecorator(this, listener));
        return this;
    }

    public void setRetryTextColor(int color) {
        retryTextView.setTextColor(color);
    }

    /**
     * Content goes into the inner mainContent frame, so it shows and hides together with that
     * frame.
     */
    public void setMainContent(View content) {
        mainLayout.addView(content);
    }

    public void setProgressBackground(int color) {
        progressLayout.setBackgroundColor(color);
    }

    public void showProgressBar() {
        // Alpha is reset because showContent fades the progress layout to 0; without the reset,
        // the layout would be VISIBLE but transparent.
        progressLayout.setAlpha(1f);
        progressLayout.setVisibility(VISIBLE);
        retryLayout.setVisibility(GONE);
    }

    public void showRetry() {
        progressLayout.setVisibility(GONE);
        retryLayout.setVisibility(VISIBLE);
    }

    /**
     * Switches at once with no alpha change; the retry layout keeps its current visibility here
     * and in showContent.
     */
    public void showContentNoAnimate() {
        mainLayout.setVisibility(VISIBLE);
        progressLayout.setVisibility(GONE);
    }

    public void showContent() {
        // Don't animate if the main content is already shown.
        if(progressLayout.getVisibility() != GONE || mainLayout.getAlpha() != 1) {
            mainLayout.setAlpha(0f);
            mainLayout.setVisibility(VISIBLE);

            mainLayout.animate()
                    .alpha(1f)
                    .setDuration(mLongAnimationDuration)
                    .setListener(null);

            progressLayout.animate()
                    .alpha(0f)
                    .setDuration(mLongAnimationDuration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Setting progress to GONE at the end of the fade means the check at
                            // the top of showContent treats the content as already shown.
                            progressLayout.setVisibility(GONE);
                        }
                    });
        }
    }

    public RetryLayout fadeTransitions() { return this; }

    /**
     * Works the same way as RetryFlipper's wrapper: it shows progress and then calls the caller's
     * listener, which must be non-null.
     */
    static class OnClickDecorator implements View.OnClickListener {

        private RetryLayout flipper;
        private View.OnClickListener listener;

        OnClickDecorator(RetryLayout flipper, View.OnClickListener listener) {
            this.flipper = flipper;
            this.listener = listener;
        }

        @Override public void onClick(View v) {
            flipper.showProgressBar();
            listener.onClick(v);
        }
    }
}
