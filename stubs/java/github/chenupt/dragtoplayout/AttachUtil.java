// Small replacement for the DragTopLayout library (not served here): tells whether a list is
// scrolled to its top, where the DragTopLayout may take over the drag.
package github.chenupt.dragtoplayout;

import android.support.v7.widget.RecyclerView;

public final class AttachUtil {

    private AttachUtil() {
    }

    /** True when the list cannot scroll further up, an empty list included. */
    public static boolean isRecyclerViewAttach(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(-1);
    }
}
