package re.snapwi.util;

import android.animation.Animator;
import android.view.View;

/**
 * An animation listener that makes a fully transparent view visible when an animation starts
 * and hides it when an animation ends with the view fully transparent
 */
public class VisibilityAnimatorListener implements Animator.AnimatorListener {

    private View view;

    public VisibilityAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Alpha is compared with exactly 0, so a faint but nonzero view is left as it is.
        if (view.getAlpha() == 0) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (view.getAlpha() == 0) {
            // INVISIBLE keeps the layout space. A cancelled animation changes nothing, since
            // onAnimationCancel is empty.
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
