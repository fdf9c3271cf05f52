package re.snapwi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import re.snapwi.R;
import re.snapwi.event.PopBackstackEvent;
import re.snapwi.util.Bus;

/**
 * Registers itself as its own touch listener and returns true, so every touch stops here.
 */
public class NoTouchFrameLayout extends FrameLayout implements View.OnTouchListener {

    private boolean popBackStackOnClick = false;

    public NoTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOnTouchListener(this);

        if (attrs != null) {
            // recycle runs in finally, so the array is released even if reading fails.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NoTouchFrameLayout, 0, 0);
            try {
                popBackStackOnClick = a.getBoolean(R.styleable.NoTouchFrameLayout_popBackStackOnClick, false);
            } finally {
                a.recycle();
            }
        }
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // This fires for each MotionEvent of a gesture, so only the one that ends it pops.
        if(popBackStackOnClick && event.getAction() == MotionEvent.ACTION_UP) Bus.post(new PopBackstackEvent());
        return true;
    }
}
