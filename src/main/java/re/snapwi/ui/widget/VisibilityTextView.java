/*
 * Shows trimmed text, so "  5 MP " becomes "5 MP", and makes the view visible. A null or blank
 * value hides the view and keeps the old text. setCheckedText returns the view so calls can be
 * chained.
 */
package re.snapwi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VisibilityTextView extends TextView {

    public VisibilityTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibilityTextView setCheckedText(String value) {
        if(value == null || value.trim().length() == 0) {
            setVisibility(GONE);
        } else {
            setText(value.trim());
            if(getVisibility() != VISIBLE) setVisibility(VISIBLE);
        }
        return this;
    }
}
