package re.snapwi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that is also a touch listener whose handler consumes every MotionEvent it is
 * given, by always returning true.
 */
public class NoTouchLinearLayout extends LinearLayout implements View.OnTouchListener {

    public NoTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
