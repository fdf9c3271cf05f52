// Small replacement for the DragTopLayout library (not served here): a top view over a drag
// content view, which the user drags down to open the top view and up to close it.
package github.chenupt.dragtoplayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The first child is the top view, the second the drag content view. The content sits right
 * below the top view's bottom edge; the offset (the content's top) runs from 0 (COLLAPSED, the
 * top view is pushed out above) to the top view's height (EXPANDED). Until its first layout the
 * panel is COLLAPSED, then it opens. Dragging works only while touch mode is on; callers turn it
 * on when their list is at its top.
 */
public class DragTopLayout extends FrameLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    public interface PanelListener {
        /** ratio is 0 when collapsed and 1 when expanded. */
        void onSliding(float ratio);

        void onPanelStateChanged(PanelState panelState);

        void onRefresh();
    }

    private final int touchSlop;
    private PanelListener listener;
    private PanelState state = PanelState.COLLAPSED;
    private boolean open = true;
    private boolean touchMode = true;
    private boolean dragging;
    private int topHeight;
    private int offset;
    private float downY;
    private int downOffset;
    private ValueAnimator animator;

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragTopLayout listener(PanelListener listener) {
        this.listener = listener;
        return this;
    }

    public PanelState getState() {
        return state;
    }

    public DragTopLayout setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
        return this;
    }

    public void openTopView(boolean anim) {
        open = true;
        moveTo(topHeight, anim);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content fills the whole height, so nothing is left empty when collapsed.
        getChildAt(1).measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View topView = getChildAt(0);
        View content = getChildAt(1);
        int oldOffset = offset;
        topHeight = topView.getMeasuredHeight();
        if (!dragging && (animator == null || !animator.isRunning())) {
            offset = open ? topHeight : 0;
        }
        offset = Math.min(offset, topHeight);
        int width = right - left;
        topView.layout(0, offset - topHeight, width, offset);
        content.layout(0, offset, width, offset + content.getMeasuredHeight());
        if (offset != oldOffset) {
            dispatchOffset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchMode || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Pulling down opens a top view that is not fully open; pushing up closes one
                // that is not fully closed. Other moves stay with the content.
                if ((dy > touchSlop && offset < topHeight) || (dy < -touchSlop && offset > 0)) {
                    startDrag(ev);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = offset;
                return touchMode;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && touchMode && Math.abs(ev.getY() - downY) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging) {
                    setOffset(downOffset + (int) (ev.getY() - downY));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The panel settles on the side of its middle that the drag ended on.
                    open = offset > topHeight / 2;
                    moveTo(open ? topHeight : 0, true);
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        downY = ev.getY();
        downOffset = offset;
        if (animator != null) {
            animator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void moveTo(int target, boolean anim) {
        if (animator != null) {
            animator.cancel();
        }
        if (!anim || target == offset) {
            setOffset(target);
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int newOffset) {
        newOffset = Math.max(0, Math.min(newOffset, topHeight));
        if (newOffset == offset || getChildCount() < 2) {
            return;
        }
        int delta = newOffset - offset;
        offset = newOffset;
        getChildAt(0).offsetTopAndBottom(delta);
        getChildAt(1).offsetTopAndBottom(delta);
        dispatchOffset();
    }

    private void dispatchOffset() {
        PanelState newState = offset <= 0 ? PanelState.COLLAPSED
                : offset >= topHeight ? PanelState.EXPANDED : PanelState.SLIDING;
        if (listener != null) {
            listener.onSliding(topHeight == 0 ? 0 : offset / (float) topHeight);
        }
        if (newState != state) {
            state = newState;
            if (listener != null) {
                listener.onPanelStateChanged(newState);
            }
        }
    }
}
