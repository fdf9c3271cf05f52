/*
 * A Picasso transformation that crops the centred square of an image and draws it as a circle on a
 * coloured disc. The uncovered edge of the disc forms a ring borderRadius pixels wide. key names
 * the color and radius, so transforms with different settings do not share cached results.
 */
package re.snapwi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

  private int borderColor;
  private int borderRadius;
  private final String key;

  public CircleTransform(int color, int radius) {
    borderColor = color;
    borderRadius = radius;
    key = "Circle: color-" + color + ", radius-" + radius;
  }

  @Override
  public Bitmap transform(Bitmap source) {
    int size = Math.min(source.getWidth(), source.getHeight());

    // Example: a 300x200 source gives size 200, x = 50 and y = 0, so the crop takes the middle
    // 200x200.
    int x = (source.getWidth() - size) / 2;
    int y = (source.getHeight() - size) / 2;

    Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
    // createBitmap can return the source itself when the crop covers all of it. Recycling in that
    // case would destroy the bitmap that is still being drawn from.
    if (squaredBitmap != source) {
      source.recycle();
    }

    // The config is read from squaredBitmap, since source may be recycled by now.
    Bitmap output = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());
    Canvas canvas = new Canvas(output);
    Paint paint = new Paint();
    BitmapShader shader =
        new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    paint.setShader(shader);
    paint.setAntiAlias(true);

    float r = size / 2f;
    Paint borderPaint = new Paint();
    borderPaint.setColor(borderColor);
    borderPaint.setAntiAlias(true);
    // Draws the full-size border disc first, then the image circle inset by borderRadius. With
    // size 200 and borderRadius 4, r is 100 and the image circle has radius 96, leaving a 4-pixel
    // ring.
    canvas.drawCircle(r, r, r, borderPaint);
    canvas.drawCircle(r, r, r - borderRadius, paint);

    // output now holds the drawn pixels, so the intermediate square is no longer needed.
    squaredBitmap.recycle();
    return output;
  }

  @Override
  public String key() {
    return key;
  }
}
