/*
 * Extends the zoomable image view so that, after the base class handles each zoom, the new scale
 * is passed to an optional ZoomListener. With no listener set, zooming behaves exactly as in
 * ImageViewTouch.
 */
package re.snapwi.ui.gallery;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class PanningImageViewTouch extends ImageViewTouch {
    private ZoomListener zoomListener;

    public PanningImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onZoom(float scale) {
        super.onZoom(scale);
        if (zoomListener != null) {
            zoomListener.zoomScale(scale);
        }
    }

    public void setZoomListener(ZoomListener zoomListener) {
        // Passing null stops the callbacks.
        this.zoomListener = zoomListener;
    }

    public interface ZoomListener {
        public void zoomScale(float scale);
    }
}
