/*
 * Covers the gigs grid and what is around it. It checks the default count of open gigs and that a
 * tapped card resumes the detail fragment. It checks that each sort choice refetches and shows its
 * own empty text, and that an explorer account starts on a different sort with lock icons on some
 * cards. Last, it checks the rating snackbar after enough launches, whose action opens a view
 * intent through a chooser. The snackbar is checked only once the main looper has moved five
 * seconds forward.
 */
package re.snapwi.gig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

import re.snapwi.android.R;
import re.snapwi.ui.gig.GigDetailFragment;
import re.snapwi.ui.gig.GigsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the gigs grid from GET /gigs, its sort spinner, explorers' start, and the rating prompt. */
public class GigsTest extends GigCase {

    @Test
    public void j16_gridListsOpenGigsAndACardOpensTheGig() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        GigsFragment gigs = openGigs(home);
        assertEquals(3, grid(gigs).getAdapter().getItemCount());

        GigDetailFragment detail = openGig(home, gigs, "Golden Hour Streets");
        assertNotNull(detail);
        assertTrue(detail.isResumed());
    }

    @Test
    public void sortSpinnerRefetchesAndShowsThatSortsEmptyText() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        GigsFragment gigs = openGigs(home);
        Spinner spinner = sortSpinner(gigs);
        // The spinner offers ten sort choices, indexed 0 to 9.
        assertEquals(10, spinner.getCount());

        spinner.setSelection(6); // Closed
        settle();
        assertEquals(1, grid(gigs).getAdapter().getItemCount());
        TextView empty = (TextView) gigs.getView().findViewById(R.id.emptyTextView);
        // One closed gig exists, so the empty text stays GONE.
        assertEquals(View.GONE, empty.getVisibility());

        spinner.setSelection(7); // Archived: sam sees no archived gig
        settle();
        assertEquals(0, grid(gigs).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Empty texts are indexed the same way as spinner positions. Position 7 therefore uses
        // entry 7 of gig_emptytexts.
        assertEquals(home.getResources().getStringArray(R.array.gig_emptytexts)[7], empty.getText().toString());
    }

    @Test
    public void explorerStartsOnChallengesAndSeesLocksOnOtherGigs() throws Exception {
        signIn("ella", "explore1");
        Activity home = launch();
        final GigsFragment gigs = openGigs(home);
        Spinner spinner = sortSpinner(gigs);
        // For this account the spinner starts on position 2, not 0.
        assertEquals(2, spinner.getSelectedItemPosition());
        assertEquals(1, grid(gigs).getAdapter().getItemCount()); // g1, the only open challenge

        spinner.setSelection(0);
        settle();
        assertEquals(2, grid(gigs).getAdapter().getItemCount()); // g3 (master) and g1
        // The first card's lock image is awaited until it has a drawable. The second card is
        // checked only after that, and must have none.
        await(() -> lock(gigs, 0) != null);
        assertNull(lock(gigs, 1));
    }

    /**
     * Reads the lock image of the nth child now attached. getDrawable gives null when no image is
     * set.
     */
    private static Drawable lock(GigsFragment gigs, int n) {
        return ((ImageView) grid(gigs).getChildAt(n).findViewById(R.id.rowGigLockImageView)).getDrawable();
    }

    @Test
    public void ratingSnackbarFromTheFourthLaunchOnceAndYesOpensTheStore() throws Exception {
        signIn("sam", "shooter22");
        // Four increments before launch put the logged-in launch count where the prompt is
        // expected.
        for (int n = 0; n < 4; n++) prefs().incrementLoggedInLaunchCount();
        Activity home = launch();
        GigsFragment gigs = openGigs(home);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        settle();
        // Uses the design library's snackbar action id. findViewById returns null when no snackbar
        // is showing.
        View action = home.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action);
        assertNotNull("no rating snackbar", action);
        assertEquals(home.getString(R.string.do_you_love_snapwire), ((TextView) home.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        action.performClick();
        settle();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A later launch with the same preferences must not show the snackbar again.
        Activity again = launch();
        openGigs(again);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        settle();
        assertNull(again.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action));
    }
}
