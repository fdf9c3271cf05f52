/*
 * Flips between a progress view at index 0, a retry message and button at index 1, and whatever
 * child sits at index 2. The constructor reads the fadeTransitions and retryTextColor attributes,
 * optionally sets fade animations, and then inflates retry_layout into itself and keeps its
 * message and button. A button listener is wrapped so that each click shows the progress child
 * before the caller's code runs.
 */
package re.snapwi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import re.snapwi.R;

public class RetryFlipper extends ViewFlipper {

    private int retryTextColor;
    private Button retryButton;
    private TextView retryTextView;

    public RetryFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs);
    }

    /**
     * The color must be read before init, because init applies it.
     */
    private void setAttributes(Context context, AttributeSet attrs) {
        // recycle sits in finally so the array is released even if a read fails; an unset colour
        // falls back to black and an unset fade flag to false.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RetryFlipper, 0, 0);
        boolean fadeTransition;
        try {
            fadeTransition = a.getBoolean(R.styleable.RetryFlipper_fadeTransitions, false);
            retryTextColor = a.getColor(R.styleable.RetryFlipper_retryTextColor, Color.BLACK);
        } finally {
            a.recycle();
        }

        if(fadeTransition) fadeTransitions();
        init(context);
    }

    private void init(Context context) {
        inflate(context, re.snapwi.android.R.layout.retry_layout, this);
        retryTextView = (TextView)findViewById(re.snapwi.android.R.id.retryMessageTextView);
        retryTextView.setTextColor(retryTextColor);

        retryButton = (Button)findViewById(re.snapwi.android.R.id.retryLoadButton);
    }

    public void showProgressBar() { setDisplayedChild(0); }
    public void showRetry() {
        setDisplayedChild(1);
    }
    public void showContent() {
        // Does nothing when child 2 is already displayed.
        if(getDisplayedChild() != 2) setDisplayedChild(2);
    }

    /**
     * Returns this so calls can be chained, for example with fadeTransitions.
     */
    public RetryFlipper setButtonClickListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(new OnClickDecorator(this, listener));
        return this;
    }

    public void setRetryTextColor(int color) {
        retryTextView.setTextColor(color);
    }

    public RetryFlipper fadeTransitions() {
        setInAnimation(getContext(), android.R.anim.fade_in);
        setOutAnimation(getContext(), android.R.anim.fade_out);
        return this;
    }

    static class OnClickDecorator implements View.OnClickListener {

        private RetryFlipper flipper;
        private View.OnClickListener listener;

        OnClickDecorator(RetryFlipper flipper, View.OnClickListener listener) {
            this.flipper = flipper;
            this.listener = listener;
        }

        /**
         * Progress is shown first and then the wrapped listener runs; that listener must be
         * non-null, since it is called without a check.
         */
        @Override public void onClick(View v) {
            flipper.showProgressBar();
            listener.onClick(v);
        }
    }
}
