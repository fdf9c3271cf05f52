/*
 * Calls setTouchMode(true) on the given DragTopLayout each time the TabHost reports a tab change,
 * ignoring which tab id was selected.
 */
package re.snapwi.util;

import android.widget.TabHost;

import github.chenupt.dragtoplayout.DragTopLayout;

public class UnlockDragLayoutListener implements TabHost.OnTabChangeListener {
    DragTopLayout layout;

    public UnlockDragLayoutListener(DragTopLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTabChanged(String tabId) {
        layout.setTouchMode(true);
    }
}
