/*
 * Signs in as a brand account, opens drawer item 5 and walks the marketplace's three tabs in one
 * test. It checks the counts on the first two tabs, the viewer opened from the first row and the
 * labels on the purchased tab. It ends with the info dialog opened from the toolbar menu, which
 * names the current tab and explains it.
 */
package re.snapwi.marketplace;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;

import re.snapwi.android.R;
import re.snapwi.gallery.ScreenCase;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.gallery.PhotoGalleryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J22: the marketplace's premium, select and purchased photos, and the info dialog. */
public class MarketplaceTest extends ScreenCase {

    @Test
    public void j22_tabsListTheTiersAndPurchasesAndInfoExplainsTheTab() throws Exception {
        HomeActivity home = open("northwind", "brand555", 5);
        View screen = home.findViewById(R.id.container);
        // The first tab lists two photos for this account.
        assertEquals(2, list(screen, R.id.staggeredGridView).getAdapter().getItemCount());
        tapRow(list(screen, R.id.staggeredGridView), 0);
        PhotoGalleryFragment viewer = shown(home, android.R.id.content);
        assertEquals("Pour-over", text(viewer.getView(), R.id.detailDescriptionTextView));
        // Back closes the viewer, and settle lets that finish before the tab switch.
        home.onBackPressed();
        settle();

        tab(screen, 1);
        assertEquals(1, list(screen, R.id.staggeredGridView).getAdapter().getItemCount());

        tab(screen, 2);
        // Both rows on the purchased tab carry the Purchased label.
        assertEquals(Arrays.asList("Purchased", "Purchased"), texts(list(screen, R.id.staggeredGridView), R.id.rowLabelTextView));

        ((Toolbar) screen.findViewById(R.id.marketplaceToolbar)).getMenu().performIdentifierAction(R.id.actionItemInfo, 0);
        settle();
        // The dialog is found by its fragment tag, and its decor view is searched for the expected
        // texts.
        View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("InfoDialogFragment")).getDialog().getWindow().getDecorView();
        assertTrue(shows(dialog, "Purchased"));
        assertTrue(shows(dialog, home.getString(R.string.purchased_info)));
    }
}
