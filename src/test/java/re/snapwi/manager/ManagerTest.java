/*
 * Tests the uploads manager reached through drawer item 6: rows of the signed-in user's photos and
 * each row's popup menu with share, view on web, report, edit and remove. Local helpers find the
 * manager's RecyclerView, open a row's menu and look up a photo in the server state by id.
 * Sign-in, row and popup helpers come from ScreenCase. One test recreates the activity while the
 * first page request is pending, to check the list still loads.
 */
package re.snapwi.manager;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import re.snapwi.android.R;
import re.snapwi.gallery.ScreenCase;
import re.snapwi.stubs.StubServer;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.WebviewFragment;
import re.snapwi.ui.gallery.PhotoGalleryFragment;
import re.snapwi.ui.gallery.ReportPhotoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: the manager of the own uploads and its row menu. */
public class ManagerTest extends ScreenCase {

    /** The seed's photo p7 in the replacement's S3 bucket: its link and its edit page there. */
    private static final String P7_URL = "http://localhost:18081/" + StubServer.BUCKET + "/seed/p7.png";

    private static RecyclerView uploads(HomeActivity home) {
        return list(home.findViewById(R.id.container), R.id.managerRecyclerView);
    }

    /**
     * settle after the click lets the popup appear before popupTitles or tapPopup reads it.
     */
    private static void menu(HomeActivity home, int row) throws InterruptedException {
        row(uploads(home), row).findViewById(R.id.managerMoreImageView).performClick();
        settle();
    }

    private static JsonObject photo(String id) {
        // Returns null when no photo has that id, which the remove test uses to prove the server
        // dropped it.
        for (JsonObject photo : server.state().photos) if (photo.get("photo_id").getAsString().equals(id)) return photo;
        return null;
    }

    @Test
    public void j23_uploadsShowPurchaseRowsWhoseMenuOffersNoRemove() throws Exception {
        HomeActivity home = open("paula", "propass33", 6);
        // For this account row 0 is a submitted upload and row 1 a purchase that earned 80%.
        assertEquals("Golden Hour Streets", text(row(uploads(home), 0), R.id.managerItemTitleTextView));
        assertEquals("Submitted", text(row(uploads(home), 0), R.id.photoSourceTextView));
        assertEquals("$40.00", text(row(uploads(home), 1), R.id.managerActualEarnedTextView));
        assertEquals("Earned 80%", text(row(uploads(home), 1), R.id.managerEarnedPercentTextView));

        // The purchase row's menu has no Remove entry, while the submitted row's menu does.
        menu(home, 1);
        assertFalse(popupTitles().contains(home.getString(R.string.remove_photo)));
        menu(home, 0);
        assertTrue(popupTitles().contains(home.getString(R.string.remove_photo)));
    }

    @Test
    public void j23_rowMenuSharesReportsEditsAndViewsOnWeb() throws Exception {
        HomeActivity home = open("paula", "propass33", 6);

        menu(home, 0);
        tapPopup(home.getString(R.string.share_a_photo));
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps a share intent whose text contains the photo id p7.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("p7"));

        menu(home, 0);
        tapPopup(home.getString(R.string.view_on_web));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(P7_URL, web.getDataString());

        menu(home, 0);
        tapPopup(home.getString(R.string.report));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(ReportPhotoFragment.TAG));

        menu(home, 0);
        tapPopup(home.getString(R.string.edit_details));
        // Edit details shows a WebviewFragment over the whole content view, and its WebView loads
        // the same P7_URL.
        WebviewFragment edit = shown(home, android.R.id.content);
        assertEquals(P7_URL,
                shadowOf(find(edit.getView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void j23_removeDropsTheRowAndTheServersPhoto() throws Exception {
        HomeActivity home = open("sam", "shooter22", 6);
        // This account starts with two uploads.
        assertEquals(2, uploads(home).getAdapter().getItemCount());
        menu(home, 0);
        tapPopup(home.getString(R.string.remove_photo));
        assertNull(photo("p2"));
        assertEquals(1, uploads(home).getAdapter().getItemCount());
        // The row that moved up is titled with the profile_upload string.
        assertEquals(home.getString(R.string.profile_upload), text(row(uploads(home), 0), R.id.managerItemTitleTextView));

        // The row that moved up opens its own photo.
        row(uploads(home), 0).findViewById(R.id.managerImageView).performClick();
        settle();
        PhotoGalleryFragment viewer = shown(home, android.R.id.content);
        assertEquals("Trailhead at dawn", text(viewer.getView(), R.id.detailDescriptionTextView));
    }

    @Test
    public void aFirstPageCutShortByTheSystemIsAskedForAgain() throws Exception {
        signIn("sam", "shooter22");
        HomeActivity home = (HomeActivity) launch();
        // Opens the manager screen, drawer item 6, and runs the pending transaction so its first
        // page request is sent.
        home.onDrawerItemClicked(6);
        home.getSupportFragmentManager().executePendingTransactions(); // the manager asks for its first page
        // The recreated activity gets a new manager screen that never sees the first answer, so it
        // must send its own request.
        home = recreate(home); // before the answer
        // The message names the failure case: a null adapter means the new screen never requested
        // a page.
        assertNotNull("no page was asked for", uploads(home).getAdapter());
        assertEquals(2, uploads(home).getAdapter().getItemCount());
    }

    @Test
    public void refusedRemoveToastsTheServersErrorAndKeepsTheRow() throws Exception {
        HomeActivity home = open("sam", "shooter22", 6);
        // With p2 taken out of the server's state, the remove call is refused.
        server.state().photos.remove(photo("p2"));
        menu(home, 0);
        tapPopup(home.getString(R.string.remove_photo));
        assertEquals(2, uploads(home).getAdapter().getItemCount());
        // The toast carries the server's error text unchanged, and the row count stays at two.
        assertEquals("The photo is not in a valid state for removal", ShadowToast.getTextOfLatestToast());
    }
}
