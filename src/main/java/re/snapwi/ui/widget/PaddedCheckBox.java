package re.snapwi.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class PaddedCheckBox extends CheckBox {

    public PaddedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Older platforms draw the label over the box, so extra left padding is added there.
    @Override public int getCompoundPaddingLeft() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.getCompoundPaddingLeft();
        } else {
            float scale = getResources().getDisplayMetrics().density;
            // Converts 12dp to pixels and rounds. At density 2.0 this gives 12 * 2 + 0.5 = 24.5,
            // which becomes 24 px.
            return super.getCompoundPaddingLeft() + (int) (12 * scale + 0.5f);
        }
    }
}
