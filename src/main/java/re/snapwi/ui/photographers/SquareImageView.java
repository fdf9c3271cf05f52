/*
 * An ImageView that always measures as a square, with its side taken from the width measure spec.
 */
package re.snapwi.ui.photographers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The width is passed as the height, so the base class sees square dimensions.
		super.onSizeChanged(w, w, oldw, oldh);
	}
}
