/*
 * Shows a key/value detail as a span that UiUtils builds with white as the colour; a null value
 * leaves the current text unchanged.
 */
package re.snapwi.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import re.snapwi.util.UiUtils;

public class DetailTextView extends TextView {

    public DetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDetail(String key, String value) {
        if (value != null) {
            setText(UiUtils.buildSpan(key, value, Color.WHITE));
        }
    }
}
