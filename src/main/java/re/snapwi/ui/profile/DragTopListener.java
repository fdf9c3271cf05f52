package re.snapwi.ui.profile;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * Gives access to the DragTopLayout of the hosting screen.
 */
public interface DragTopListener {

    /**
     * The hosting screen supplies its layout; this interface keeps no state.
     */
    DragTopLayout provideDragTopLayout();

}
