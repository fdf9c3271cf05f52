/*
 * Gives the gig and upload tests their navigation steps. It opens the gigs screen at drawer
 * position 2, reaches the grid and the sort spinner inside the toolbar menu, and opens a gig by
 * its title. openGig scrolls and looks for the card, taps it with raw touch events, finds the gig
 * id in the fake server's gig list by the same title, and returns the detail fragment stored under
 * GigDetailFragment.TAG plus that id.
 */
package re.snapwi.gig;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;


import re.snapwi.JobCase;
import re.snapwi.android.R;
import re.snapwi.ui.gig.GigDetailFragment;
import re.snapwi.ui.gig.GigsFragment;

import static org.junit.Assert.assertNotNull;

/**
 * Base of the gig and upload job tests: opens drawer screens and gigs as a user would.
 */
public abstract class GigCase extends JobCase {

    protected static GigsFragment openGigs(Activity home) throws Exception {
        return openDrawerItem(home, 2);
    }

    protected static RecyclerView grid(GigsFragment gigs) {
        return (RecyclerView) gigs.getView().findViewById(R.id.requestsListView);
    }

    protected static Spinner sortSpinner(GigsFragment gigs) {
        Toolbar toolbar = (Toolbar) gigs.getView().findViewById(R.id.gigToolBar);
        return (Spinner) toolbar.getMenu().findItem(R.id.actionItemGigFilter).getActionView();
    }

    /** Scrolls to the card with the given title, taps it as a finger would and returns the gig screen it opened. */
    protected static GigDetailFragment openGig(Activity home, GigsFragment gigs, String title) throws Exception {
        RecyclerView grid = grid(gigs);
        View card = null;
        // After each scroll every child now attached is checked. The loop ends at the first pass
        // that finds the title, or at the end of the adapter.
        for (int position = 0; card == null && position < grid.getAdapter().getItemCount(); position++) {
            grid.scrollToPosition(position);
            settle();
            for (int n = 0; n < grid.getChildCount(); n++) {
                TextView text = (TextView) grid.getChildAt(n).findViewById(R.id.requestTitleTextView);
                if (title.equals(text.getText().toString())) card = grid.getChildAt(n);
            }
        }
        // If no card has the title, the test fails here with that title in the message and no tap
        // is made.
        assertNotNull("no card " + title, card);
        tap(grid, card);
        settle();
        // The first server gig with a matching title supplies the id. If none matches,
        // findFirst().get() throws NoSuchElementException.
        String gigId = server.state().gigs.stream().filter(g -> title.equals(g.get("title").getAsString()))
                .findFirst().get().get("gig_id").getAsString();
        return (GigDetailFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(GigDetailFragment.TAG + gigId);
    }

    protected static GigDetailFragment openGig(Activity home, String title) throws Exception {
        return openGig(home, openGigs(home), title);
    }

    /**
     * getLeft and getTop are measured in the parent's coordinates, so the point lands two pixels
     * inside the child's top-left corner. UP comes 10 ms after DOWN. No settling happens here, so
     * callers must settle themselves.
     */
    protected static void tap(ViewGroup parent, View child) {
        long now = SystemClock.uptimeMillis();
        float x = child.getLeft() + 2, y = child.getTop() + 2;
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
