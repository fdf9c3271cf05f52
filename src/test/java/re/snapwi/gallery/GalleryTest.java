/*
 * Exercises the photo viewer, PhotoGalleryFragment shown in android.R.id.content, against the stub
 * server. The cases cover paging Sam's following feed, likes by checkbox and by double tap with
 * rollback on failure, the info drawer's links, sharing and viewing on the web, reporting through
 * ReportPhotoFragment, removal from the manager screen, and retry after a failed load by id. Each
 * test opens Home through ScreenCase and taps into the viewer from a grid or a row. Many tests
 * edit server.state() first to force a failure, then check the views, toasts and server state.
 */
package re.snapwi.gallery;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import re.snapwi.android.R;
import re.snapwi.event.LikeErrorEvent;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.gallery.PhotoGalleryFragment;
import re.snapwi.ui.gallery.ReportPhotoFragment;
import re.snapwi.ui.gig.GigDetailFragment;
import re.snapwi.ui.manager.ManagerFragment;
import re.snapwi.util.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: the photo viewer, opened from a grid (a list and a position) or by id. */
public class GalleryTest extends ScreenCase {

    /** Sam's feed of the photos of the users he follows, newest first, opened at the given photo. */
    private static final List<String> FEED = Arrays.asList("p10", "p7", "p6", "p4", "p5", "p3", "p8");

    /**
     * Set by viewFeed or by the test itself. reasons() and the toast and intent checks read it, so
     * it must hold the Home that shows the viewer.
     */
    private HomeActivity home;

    /**
     * Drawer item 4, then tab 2, shows Sam's feed grid. position indexes FEED, so viewFeed(1)
     * opens p7 and viewFeed(4) opens p5.
     */
    private PhotoGalleryFragment viewFeed(int position) throws Exception {
        home = open("sam", "shooter22", 4);
        tab(home.findViewById(R.id.container), 2);
        tapRow(list(home.findViewById(R.id.container), R.id.staggeredGridView), position);
        return shown(home, android.R.id.content);
    }

    private static JsonObject photo(String id) {
        // This is a linear search that returns the server's own object, or null when no photo has
        // that id. Tests remove that object, or add it back, to make requests fail or succeed.
        for (JsonObject photo : server.state().photos) if (photo.get("photo_id").getAsString().equals(id)) return photo;
        return null;
    }

    private static void menu(PhotoGalleryFragment viewer, int id) throws InterruptedException {
        ((Toolbar) viewer.getView().findViewById(R.id.photoViewerToolbar)).getMenu().performIdentifierAction(id, 0);
        settle();
    }

    private static boolean menuShows(PhotoGalleryFragment viewer, int id) {
        // Checks visibility rather than presence, so an item that is in the menu but hidden reads
        // as false.
        return ((Toolbar) viewer.getView().findViewById(R.id.photoViewerToolbar)).getMenu().findItem(id).isVisible();
    }

    private ListView reasons() {
        // Finds the report dialog by its tag and returns the ListView that AlertDialog builds from
        // setItems. The report menu action must have run first.
        return ((AlertDialog) ((ReportPhotoFragment) home.getSupportFragmentManager().findFragmentByTag(ReportPhotoFragment.TAG))
                .getDialog()).getListView();
    }

    private static CheckBox likeBox(PhotoGalleryFragment viewer) {
        return (CheckBox) viewer.getView().findViewById(R.id.likeCheckBox);
    }

    private static void doubleTap(PhotoGalleryFragment viewer) throws InterruptedException {
        // Each viewer page is a child fragment tagged with its position as a string, so the
        // current item's number finds the visible page's photo view.
        int page = ((ViewPager) viewer.getView().findViewById(R.id.photoViewerViewPager)).getCurrentItem();
        View photo = viewer.getChildFragmentManager().findFragmentByTag(String.valueOf(page)).getView().findViewById(R.id.likePhotoImageView);
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs at the same point: each up comes 50 ms after its down, and the second
        // down comes 150 ms after the first. That is within the platform's double-tap timeout, so
        // the photo's gesture handling sees one double tap.
        for (long at : new long[]{t, t + 150}) {
            photo.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        settle();
    }

    @Test
    public void j24_viewerPagesThroughTheGridAndBindsEachPhoto() throws Exception {
        PhotoGalleryFragment viewer = viewFeed(0);
        ViewPager pager = (ViewPager) viewer.getView().findViewById(R.id.photoViewerViewPager);
        // The pager gets one page per photo in the grid it was opened from, seven here.
        assertEquals(FEED.size(), pager.getAdapter().getCount());
        // Opening at position 0 binds the first feed photo, p10, to the details.
        assertEquals("Espresso bar", text(viewer.getView(), R.id.detailDescriptionTextView));

        pager.setCurrentItem(1);
        settle();
        assertEquals("Market street glow", text(viewer.getView(), R.id.detailDescriptionTextView));
        assertEquals("Paula Reyes", text(viewer.getView(), R.id.detailPhotographerName));
    }

    @Test
    public void j24_likeByBoxOrDoubleTapAndUnlikeByBox() throws Exception {
        PhotoGalleryFragment viewer = viewFeed(0);
        likeBox(viewer).performClick();
        settle();
        // The server records a like as "userId:photoId", and Sam is user 2.
        assertTrue(server.state().likes.contains("2:p10"));
        assertTrue(likeBox(viewer).isChecked());
        // The checkbox text is the like count, raised from 0 to 1.
        assertEquals("1", likeBox(viewer).getText().toString());

        ((ViewPager) viewer.getView().findViewById(R.id.photoViewerViewPager)).setCurrentItem(1);
        settle();
        // Two double taps still leave the photo liked, so a double tap only likes and does not
        // toggle back.
        doubleTap(viewer);
        doubleTap(viewer);
        assertTrue(server.state().likes.contains("2:p7"));
        assertTrue(likeBox(viewer).isChecked());

        likeBox(viewer).performClick();
        settle();
        assertFalse(server.state().likes.contains("2:p7"));
        assertEquals("0", likeBox(viewer).getText().toString());
    }

    @Test
    public void failedLikeRollsBack() throws Exception {
        PhotoGalleryFragment viewer = viewFeed(0);
        // With p10 gone from the server the like request fails. The box must then return to
        // unchecked and the count to 0, and a toast must appear.
        server.state().photos.remove(photo("p10"));
        likeBox(viewer).performClick();
        settle();
        assertFalse(likeBox(viewer).isChecked());
        assertEquals("0", likeBox(viewer).getText().toString());
        assertEquals(home.getString(R.string.unable_to_set_like), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j24_infoDrawerShowsTheDetailsWhoseLinksOpenGigAndMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("maps", "maps.Map"));
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addDataScheme("geo");
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("maps", "maps.Map"), geo);
        PhotoGalleryFragment viewer = viewFeed(1);
        View info = viewer.getView();

        menu(viewer, R.id.actionItemPhotoInfo);
        DrawerLayout drawer = (DrawerLayout) info.findViewById(R.id.photoViewerDrawerLayout);
        for (int frame = 0; frame < 60; frame++) { // the drawer slides as the screen draws its frames
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            // computeScroll steps the drawer's scroller one frame at a time, so the 60 frames of
            // 16 ms give the slide about a second to finish.
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals("Paula Reyes", text(info, R.id.detailPhotographerName));
        // Keywords are joined with " • " separators.
        assertEquals("street \u2022 sunset \u2022 people", text(info, R.id.keywordsTextView));
        assertTrue(text(info, R.id.detailSizeTextView).contains("3000x2000px"));
        assertTrue(text(info, R.id.detailLicenseTextView).contains(home.getString(R.string.royalty_free)));

        info.findViewById(R.id.photoDetailLocation).performClick();
        settle();
        // The location opens as a geo URI that carries the photo's latitude and longitude as the
        // query.
        assertEquals("geo:0,0?q=37.78,-122.41", shadowOf(home).getNextStartedActivity().getDataString());

        info.findViewById(R.id.photoRequestTitleTextView).performClick();
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(GigDetailFragment.TAG + "g1") != null);
    }

    @Test
    public void j24_menuSharesAndViewsOnWeb() throws Exception {
        PhotoGalleryFragment viewer = viewFeed(1);
        // Remove is hidden for p7, another user's photo, while the manager's viewer of Sam's own
        // photo shows it.
        assertFalse(menuShows(viewer, R.id.actionItemRemovePhoto));
        menu(viewer, R.id.actionItemGalleryPhotoShare);
        Intent share = shadowOf(home).getNextStartedActivity();
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does. That inner
        // intent's text holds the photo id.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("p7"));

        menu(viewer, R.id.actionItemViewOnWeb);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("/seed/p7.png"));
    }

    @Test
    public void j24_reportListsThePresentersReasonsAndSendsTheChoice() throws Exception {
        PhotoGalleryFragment viewer = viewFeed(4);
        menu(viewer, R.id.actionItemReportPhoto);
        ListView reasons = reasons();
        List<String> shown = new ArrayList<>();
        // The dialog's rows are read from its adapter, in the order the presenter supplied them.
        for (int n = 0; n < reasons.getAdapter().getCount(); n++) shown.add(reasons.getAdapter().getItem(n).toString());
        assertEquals(Arrays.asList(home.getString(R.string.sexual_content), home.getString(R.string.copyright_infringement),
                home.getString(R.string.graphic_content), home.getString(R.string.keywords_dont_match)), shown);

        // Position 3 is the fourth reason. The server records the report as
        // "userId:photo:photoId".
        reasons.performItemClick(reasons.getChildAt(3), 3, 3);
        settle();
        assertTrue(server.state().reports.contains("2:photo:p5"));
        assertEquals(home.getString(R.string.photo_has_been_reported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedReportToastsTheServersError() throws Exception {
        PhotoGalleryFragment viewer = viewFeed(1);
        menu(viewer, R.id.actionItemReportPhoto);
        // The photo is removed after the dialog is open but before a reason is picked, so the
        // server refuses the report and its error text is toasted.
        server.state().photos.remove(photo("p7"));
        ListView reasons = reasons();
        // p7 gets five reasons where p5 got four, so the list the presenter builds depends on the
        // photo.
        assertEquals(5, reasons.getAdapter().getCount());
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        settle();
        assertEquals("No such photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j24_removeOwnPhotoFromTheManagersViewer() throws Exception {
        // Drawer item 6 is the manager of Sam's own photos, and its first row opens the viewer.
        home = open("sam", "shooter22", 6);
        ManagerFragment manager = shown(home, R.id.container);
        row(list(manager.getView(), R.id.managerRecyclerView), 0).findViewById(R.id.managerImageView).performClick();
        settle();
        PhotoGalleryFragment viewer = shown(home, android.R.id.content);
        assertTrue(menuShows(viewer, R.id.actionItemRemovePhoto));
        assertFalse(menuShows(viewer, R.id.actionItemReportPhoto));

        menu(viewer, R.id.actionItemRemovePhoto);
        // The removal deletes p2 on the server, and the viewer moves on to the remaining photo.
        // The manager's list shrinks to one row at the same time.
        assertNull(photo("p2"));
        assertEquals("Trailhead at dawn", text(viewer.getView(), R.id.detailDescriptionTextView));
        assertEquals(1, list(manager.getView(), R.id.managerRecyclerView).getAdapter().getItemCount());

        // Removing the only photo left closes the viewer.
        menu(viewer, R.id.actionItemRemovePhoto);
        assertNull(photo("p1"));
        assertFalse(viewer.isAdded());
    }

    @Test
    public void removingAPhotoAfterTheFirstShowsTheOneBefore() throws Exception {
        home = open("paula", "propass33", 6);
        row(list(home.findViewById(R.id.container), R.id.managerRecyclerView), 1).findViewById(R.id.managerImageView).performClick();
        settle();
        PhotoGalleryFragment viewer = shown(home, android.R.id.content);
        assertEquals("Pour-over", text(viewer.getView(), R.id.detailDescriptionTextView));
        // last is the final page's index before the removal, and also the page count after it.
        int last = ((ViewPager) viewer.getView().findViewById(R.id.photoViewerViewPager)).getAdapter().getCount() - 1;

        menu(viewer, R.id.actionItemRemovePhoto);
        // Removing page 1 moves the pager to page 0, the photo before it.
        assertEquals(0, ((ViewPager) viewer.getView().findViewById(R.id.photoViewerViewPager)).getCurrentItem());
        assertEquals("Market street glow", text(viewer.getView(), R.id.detailDescriptionTextView));

        // A like of the last photo, sent before the removal, fails only now.
        Thrown thrown = new Thrown();
        // Thrown is registered before the post, so any exception a subscriber throws on this event
        // is collected rather than only logged.
        Bus.register(thrown);
        // The error names p3 at position last, a page that no longer exists after the removal.
        Bus.postSticky(new LikeErrorEvent(viewer.getArguments().getString("SourceIdKey"), "p3", last));
        assertTrue("the viewer threw: " + thrown.list, thrown.list.isEmpty());

        home = recreate(home); // back on the same photo, without the removed one
        viewer = shown(home, android.R.id.content);
        // After the save, parcel and restore round trip the pager still has one page fewer, and
        // still shows the photo before the removed one.
        assertEquals(last, ((ViewPager) viewer.getView().findViewById(R.id.photoViewerViewPager)).getAdapter().getCount());
        assertEquals("Market street glow", text(viewer.getView(), R.id.detailDescriptionTextView));
    }

    @Test
    public void removingAnAlreadyRemovedPhotoSaysSo() throws Exception {
        home = open("sam", "shooter22", 6);
        row(list(home.findViewById(R.id.container), R.id.managerRecyclerView), 0).findViewById(R.id.managerImageView).performClick();
        settle();
        // The photo vanishes on the server after the viewer opened, so the delete finds nothing
        // and the app shows the already-removed message.
        server.state().photos.remove(photo("p2"));
        menu((PhotoGalleryFragment) shown(home, android.R.id.content), R.id.actionItemRemovePhoto);
        assertEquals(home.getString(R.string.this_photo_has_already_been_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoByIdThatFailsOffersRetry() throws Exception {
        home = open("paula", "propass33", 3);
        JsonObject p3 = photo("p3");
        // Without p3 the viewer's load by id fails and shows retry. The same object is added back
        // afterwards, so retry then loads it.
        server.state().photos.remove(p3);
        row(list(home.findViewById(R.id.container), R.id.actionsRecyclerView), 0).findViewById(R.id.actionPrimaryImageView).performClick();
        settle();
        PhotoGalleryFragment viewer = shown(home, android.R.id.content);
        View retry = viewer.getView().findViewById(R.id.retryButton);
        assertTrue(retry.isShown());

        server.state().photos.add(p3);
        retry.performClick();
        settle();
        assertEquals("Frost on the fence", text(viewer.getView(), R.id.detailDescriptionTextView));
    }
}
