/*
 * Draws a six-step level track: a grey line with six equally spaced grey circles, each labeled
 * with a level name. The labels alternate below and above the line, and the user's level is drawn
 * in black. Level names come from a string array resource, except in the layout editor, where
 * placeholders and the default font are used. setLevel picks the highlighted index. A
 * PostDrawListener, if one is set, gets the x of that level's circle after the next draw and is
 * then cleared, so it fires once.
 */
package re.snapwi.ui.stats;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import re.snapwi.android.R;

public class LevelsView extends View {

    private Paint paint;
    private int paintColor = Color.parseColor("#C9C9C9");
    private int textColor = Color.parseColor("#40BCB3");
    private Rect bounds = new Rect();
    
    private float radius;
    private float diameter;
    private float margin;
    /**
     * onDraw indexes entries 0 to 5, so the resource array that replaces these must hold at least
     * six names.
     */
    private String[] levels = {"1", "2", "3", "4", "5", "6"};
    
    private float lineWidth;
    private float textSize;
    /**
     * This is a zero-based index into the six circles. onDraw reads circles[userLevel] when a
     * listener is set, so a value outside 0 to 5 then throws while drawing.
     */
    private int userLevel;
    private PostDrawListener listener;

    public LevelsView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }
    
    public LevelsView setLevel(int userLevel) {
        this.userLevel = userLevel;
        return this;
    }
    
    public LevelsView setPostDrawListener(PostDrawListener listener) {
        this.listener = listener;
        return this;
    }
    
    private void init(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        if (!isInEditMode()) {
            levels = res.getStringArray(R.array.user_levels);
        }
        margin = res.getDimension(R.dimen.margin);
        // Converts a 10 dp radius, a 4 dp line and 14 sp text into pixels for this display.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, metrics);
        diameter = radius * 2f;
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, metrics);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, metrics);
        setupPaint();
    }
    
    private void setupPaint() {
        paint = new Paint();
        paint.setColor(paintColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize(textSize);
        if (!isInEditMode()) {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), 
                    "fonts/apercu_bold.otf");
            Typeface boldFont = Typeface.create(font, Typeface.BOLD);
            paint.setTypeface(boldFont);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        // The six circles take 6 * diameter, and the rest is split into five gaps. With width 600
        // and radius 10: gap = (600 - 120) / 5 = 96, giving centers at 10, 126, 242, 358, 474 and
        // 590.
        int gap = (width - Math.round(6 * diameter)) / 5;
        int circleY = Math.round(canvas.getHeight() / 2f);
        
        float circle1X = radius;
        float circle2X = radius * 3 + gap;
        float circle3X = radius * 5 + gap * 2;
        float circle4X = radius * 7 + gap * 3;
        float circle5X = radius * 9 + gap * 4;
        float circle6X = width - radius;
        
        float[] circles = {circle1X, circle2X, circle3X, circle4X, circle5X, circle6X};
        
        // The upper baseline sits margin above the circle top. The lower one adds a full diameter
        // below the center, because text rises upward from its baseline.
        float upperTextY = circleY - radius - margin;
        float lowerTextY = circleY + diameter + margin;
        
        paint.setStrokeWidth(lineWidth);
        // The line is drawn before the circles so they cover it. The stroke is then reset to 0 so
        // the circles are plain fills.
        canvas.drawLine(radius, circleY, width, circleY, paint);
        paint.setStrokeWidth(0f);
        
        // level 1 is always on lower line
        canvas.drawCircle(circles[0], circleY, radius, paint);
        paint.setColor(getTextColor(0));
        paint.getTextBounds(levels[0], 0, levels[0].length(), bounds);
        // The first label is left-aligned at x = 0 rather than centered, so it stays inside the
        // view.
        canvas.drawText(levels[0], 0, lowerTextY, paint);
        paint.setColor(paintColor);
        
        for (int i = 1; i < 5; i++) {
            // Even indexes use the lower row and odd ones the upper row. This continues the
            // alternation from index 0 (lower) to index 5 (upper).
            float line = (i % 2) == 0 ? lowerTextY : upperTextY;
            canvas.drawCircle(circles[i], circleY, radius, paint);
            drawLevelText(canvas, getTextColor(i), line, circles[i], levels[i]);
        }

        // last level is always on top line
        canvas.drawCircle(circles[5], circleY, radius, paint);
        paint.setColor(getTextColor(5));
        paint.getTextBounds(levels[5], 0, levels[5].length(), bounds);
        // The last label is right-aligned 4 px from the edge so it does not run past the view.
        canvas.drawText(levels[5], width - bounds.width() - 4, upperTextY, paint);
        paint.setColor(paintColor);
        
        if (listener != null) {
            listener.afterDraw(circles[userLevel]);
            // Clearing the listener makes the callback one-shot: later redraws do not call it
            // again.
            listener = null;
        }
    }
    
    private void drawLevelText(Canvas canvas, int color, float y, float cx, String text) {
        paint.setColor(color);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Centers the label horizontally on its circle, using the measured text width.
        canvas.drawText(text, cx-bounds.width()/2, y, paint);
        paint.setColor(paintColor);
    }
    
    private int getTextColor(int level) {
        return userLevel == level 
                ? Color.BLACK 
                : textColor;
    }
    
    public interface PostDrawListener {
        void afterDraw(float x);
    }
    
}
