/*
 * Checks the gig detail screen against the fake server. It covers the header texts, the countdown
 * format and how many photos each of the four tabs holds. It also checks that an unread brief
 * appears once per gig, that the brief button reopens it along with its example photos, and that a
 * closed gig shows no brief, turns off photo submission and shares through a chooser intent. The
 * brief is found as a dialog fragment under the tag "BriefDialogFragment". This lookup returns
 * null once the brief is dismissed.
 */
package re.snapwi.gig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import re.snapwi.android.R;
import re.snapwi.ui.gig.ExamplePhotosFragment;
import re.snapwi.ui.gig.GigDetailFragment;
import re.snapwi.ui.gig.GigPhotosFragment;
import re.snapwi.ui.gig.GigsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: the gig screen from GET /gig, its photo tabs, the creative brief and sharing. */
public class GigDetailTest extends GigCase {

    static String text(GigDetailFragment detail, int id) {
        return ((TextView) detail.getView().findViewById(id)).getText().toString();
    }

    static DialogFragment brief(Activity home) {
        return (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("BriefDialogFragment");
    }

    @Test
    public void j17_headerTabsAndCountdownFromTheServer() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        GigDetailFragment detail = openGig(home, openGigs(home), "Golden Hour Streets");
        assertEquals("Golden Hour Streets", text(detail, R.id.gigTitleTextView));
        assertTrue(text(detail, R.id.gigPriceTextView).startsWith("$100"));
        assertEquals("2", text(detail, R.id.gigParticipantsTextView));
        assertEquals("2", text(detail, R.id.gigPhotoCountTextView));
        // The countdown is checked against a pattern: 11 or 12 days, then two-digit hours, minutes
        // and seconds. This keeps the test stable while the clock moves. The message argument
        // prints the actual text when it fails.
        assertTrue(text(detail, R.id.gigCounterTextView), text(detail, R.id.gigCounterTextView).matches("1[12]D:\\d\\dH:\\d\\d:\\d\\d"));

        FragmentTabHost host = (FragmentTabHost) detail.getView().findViewById(android.R.id.tabhost);
        int[] expected = {2, 2, 0, 0}; // Leading, Submitted, Nominated, Purchased of g1
        for (int tab = 0; tab < 4; tab++) {
            host.setCurrentTab(tab);
            settle();
            // Tab fragments are tagged "T1" to "T4", so tab index 0 maps to "T1".
            GigPhotosFragment photos = (GigPhotosFragment) detail.getChildFragmentManager().findFragmentByTag("T" + (tab + 1));
            RecyclerView list = (RecyclerView) photos.getView().findViewById(R.id.staggeredGridView);
            assertEquals("tab " + tab, expected[tab], list.getAdapter().getItemCount());
        }
    }

    @Test
    public void unreadBriefShowsOnceAndTheBriefButtonShowsItWithExamples() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        GigsFragment gigs = openGigs(home);
        openGig(home, gigs, "Golden Hour Streets");
        DialogFragment brief = brief(home);
        assertNotNull("the unread brief is not shown", brief);
        assertEquals("Warm light, long shadows, people in motion. No posed portraits.",
                ((TextView) brief.getDialog().findViewById(R.id.artistDirectionTextView)).getText().toString());
        // The brief is dismissed and the user goes back before reopening, so the second open tests
        // the "already read" path.
        brief.dismiss();
        home.onBackPressed();
        settle();

        GigDetailFragment detail = openGig(home, gigs, "Golden Hour Streets");
        assertNull("the brief is shown twice", brief(home));

        // The brief button shows the brief again, even though it was already read.
        click(home, R.id.gigBriefButton);
        Dialog dialog = brief(home).getDialog();
        ViewGroup examples = (ViewGroup) dialog.findViewById(R.id.examplesContainer);
        assertEquals(1, examples.getChildCount());
        // Tapping the one example opens the example photos fragment and also closes the brief.
        examples.getChildAt(0).performClick();
        settle();
        assertNotNull(((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(ExamplePhotosFragment.TAG));
        assertNull(brief(home));
    }

    @Test
    public void closedGigShowsNoBriefAndShareOpensTheShareIntent() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        GigsFragment gigs = openGigs(home);
        // Choosing position 6 refetches the grid with closed gigs, so the closed gig can be found
        // in it.
        sortSpinner(gigs).setSelection(6); // Closed
        settle();
        GigDetailFragment detail = openGig(home, gigs, "Winter Light");
        assertNull(brief(home));
        assertEquals(home.getString(R.string.closed), text(detail, R.id.gigCounterTextView));
        // Submitting photos is disabled while the gig is closed.
        assertTrue(!detail.getView().findViewById(R.id.gigSubmitPhotoButton).isEnabled());

        Toolbar toolbar = (Toolbar) detail.getView().findViewById(R.id.gigToolBar);
        toolbar.getMenu().performIdentifierAction(R.id.actionItemShareGig, 0);
        settle();
        // The share action starts a chooser. Its EXTRA_INTENT holds the actual share intent, and
        // that intent's EXTRA_TEXT must contain the gig title.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("Winter Light"));
    }
}
