/*
 * Draws a horizontal progress bar as two lines through the vertical middle of the view: a
 * full-width background line, then a fill line whose length is the view width times the fill
 * value. Colors and thickness are read from styled attributes once, at construction. A single
 * Paint is reused for both lines by switching its color between the two strokes.
 */
package re.snapwi.ui.stats;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import re.snapwi.R;

public class LevelBar extends View {
    private Paint paint;
    private int barFillColor;
    private int barBgColor;
    private float fillPercentage;
    private float barHeight;
    
    public LevelBar(Context context, AttributeSet set) {
        super(context, set);
        setAttributes(context, set);
    }
    
    /**
     * Attributes are read through the theme so style defaults also apply. The recycle in finally
     * releases the TypedArray even if a lookup throws. initPaint must run after this, because it
     * uses barHeight and barBgColor.
     */
    private void setAttributes(Context context, AttributeSet set) {
        TypedArray attrs = context.getTheme().obtainStyledAttributes(set, R.styleable.LevelBar,
                0, 0);
        try {
            // Height is in pixels and defaults to 6 px.
            barHeight = attrs.getDimension(R.styleable.LevelBar_levelBarHeight, 6f);
            barFillColor = attrs.getColor(R.styleable.LevelBar_levelFillColor, Color.CYAN);
            barBgColor = attrs.getColor(R.styleable.LevelBar_levelBgColor, Color.LTGRAY);
        } finally {
            attrs.recycle();
        }
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(barBgColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(barHeight);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }
    
    public void setFillPercentage(float fill) {
        fillPercentage = fill;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int middleHeight = canvas.getHeight() / 2;
        int width = canvas.getWidth();
        canvas.drawLine(0, middleHeight, width, middleHeight, paint);
        paint.setColor(barFillColor);
        // The fill value is used as a fraction of the width, so 0.5 on a 200 px wide canvas ends
        // the fill line at x = 100.
        canvas.drawLine(0, middleHeight, (width * fillPercentage), middleHeight, paint);
        // Restores the background color so the next onDraw starts its first line in that color.
        paint.setColor(barBgColor);
    }
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores the parent's spec and is the bar thickness rounded, so 6.4 px becomes
        // 6 px.
        int height = Math.round(barHeight);
        setMeasuredDimension(width, height);
    }

}
