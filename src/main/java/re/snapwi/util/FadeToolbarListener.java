/*
 * Fades a toolbar's background and its title and subtitle text as a drag-top panel slides.
 * initToolbar sets the starting look from the panel state: fully opaque with white text when
 * collapsed, and fully transparent otherwise. onSliding then sets the background alpha and the
 * white text alpha from the slide ratio. The same ColorDrawable instance is kept, so later alpha
 * changes apply to the background already on the toolbar.
 */
package re.snapwi.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * Toolbar listener for the panels slide changes.
 *
 */
public class FadeToolbarListener implements DragTopLayout.PanelListener {

  private Toolbar toolbar;
  private ColorDrawable toolbarBackground;
  private int toolbarColorBg;

  public FadeToolbarListener(Toolbar toolbar, DragTopLayout.PanelState panelState, int toolbarColorBg) {
    this.toolbar = toolbar;
    this.toolbarColorBg = toolbarColorBg;
    initToolbar(toolbar, panelState);
  }

  public void initToolbar(Toolbar toolbar, DragTopLayout.PanelState panelState) {
    // A fresh drawable is made on each call and installed below, replacing whatever onSliding was
    // fading before.
    toolbarBackground = new ColorDrawable(toolbarColorBg);

    if (panelState == DragTopLayout.PanelState.COLLAPSED) {
      toolbarBackground.setAlpha(255);
      toolbar.setTitleTextColor(Color.WHITE);
      toolbar.setSubtitleTextColor(Color.WHITE);
    } else {
      toolbarBackground.setAlpha(0);
      toolbar.setTitleTextColor(Color.TRANSPARENT);
      toolbar.setSubtitleTextColor(Color.TRANSPARENT);
    }

    // setBackground is only available from API 16
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      toolbar.setBackgroundDrawable(toolbarBackground);
    } else {
      toolbar.setBackground(toolbarBackground);
    }
  }

  @Override
  public void onSliding(float ratio) {
    // The alpha falls as the ratio grows: ratio 0 gives 255 (opaque), ratio 1 gives 0, and 0.5
    // gives 127 because the cast truncates 127.5.
    toolbarBackground.setAlpha((int) ((1 - ratio) * 255));
    toolbar.setTitleTextColor(Color.argb((int) ((1 - ratio) * 255), 255, 255, 255));
    toolbar.setSubtitleTextColor(Color.argb((int) ((1 - ratio) * 255), 255, 255, 255));
  }

  @Override
  public void onPanelStateChanged(DragTopLayout.PanelState panelState) {

  }

  @Override
  public void onRefresh() {

  }

}
