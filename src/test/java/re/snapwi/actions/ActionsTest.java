/*
 * Drives the activity feed reached from Home's drawer against the stub server's seeded activities.
 * It covers the social and general tabs, where each kind of row leads when tapped, and the retry
 * offered after a load fails. Each case edits server.state() directly before or between steps, and
 * the inherited ScreenCase helpers open screens and read rows.
 */
package re.snapwi.actions;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import re.snapwi.android.R;
import re.snapwi.gallery.ScreenCase;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.gallery.PhotoGalleryFragment;
import re.snapwi.ui.gig.GigDetailFragment;
import re.snapwi.ui.profile.ProfileFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J20: the activity feed, social and general. */
public class ActionsTest extends ScreenCase {

    @Test
    public void j20_firstOpenClearsTheCountAndTabsListTheFeeds() throws Exception {
        HomeActivity home = open("paula", "propass33", 3);
        // Only activities addressed to user 3, the viewer, gain a "seen" mark after the first
        // open. The first open clears the unseen count for the viewer alone.
        for (JsonObject a : server.state().activities) {
            assertEquals(a.get("user_id").getAsInt() == 3, a.has("seen"));
        }
        assertEquals(Arrays.asList("Sam Okafor liked your photo", "Sam Okafor started following you", "Nora Wind bought your photo"),
                texts(list(home.findViewById(R.id.container), R.id.actionsRecyclerView), R.id.actionNoteTextView));

        // Tab 1 is the general feed, which holds earnings notes rather than social actions.
        tab(home.findViewById(R.id.container), 1);
        assertEquals(Arrays.asList("You earned $200 in Winter Light"),
                texts(list(home.findViewById(R.id.container), R.id.actionsRecyclerView), R.id.actionNoteTextView));
    }

    @Test
    public void j20_rowsOpenTheActorTheViewerTheGigAndTheOwnProfile() throws Exception {
        // This activity has a photo and a message but no other user. Its created_at is now, in
        // seconds, and the final steps expect it at row 0 of the general tab, opening the viewer's
        // own profile.
        JsonObject upload = new JsonObject();
        upload.addProperty("user_id", 3);
        upload.addProperty("type", 41);
        upload.addProperty("photo_id", "p8");
        upload.addProperty("message", "You added a photo to the marketplace");
        upload.addProperty("created_at", System.currentTimeMillis() / 1000);
        server.state().activities.add(upload);
        HomeActivity home = open("paula", "propass33", 3);

        RecyclerView social = list(home.findViewById(R.id.container), R.id.actionsRecyclerView);
        tapRow(social, 0);
        // The actor's profile is added under ProfileFragment.TAG plus the actor's user id, 2 here.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG + 2) != null);
        // Going back and settling returns to the feed, so the next tap hits the same RecyclerView.
        home.onBackPressed();
        settle();

        // Tapping the row's image rather than the row opens the photo viewer over the whole
        // screen, in android.R.id.content.
        row(social, 0).findViewById(R.id.actionPrimaryImageView).performClick();
        settle();
        PhotoGalleryFragment viewer = shown(home, android.R.id.content);
        assertEquals("Frost on the fence", text(viewer.getView(), R.id.detailDescriptionTextView));
        home.onBackPressed();
        settle();

        tab(home.findViewById(R.id.container), 1);
        RecyclerView general = list(home.findViewById(R.id.container), R.id.actionsRecyclerView);
        tapRow(general, 1);
        // The gig opens under GigDetailFragment.TAG plus its gig id.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(GigDetailFragment.TAG + "g4") != null);
        home.onBackPressed();
        settle();

        tapRow(general, 0);
        // A row about the viewer's own action replaces the container with ProfileFragment instead
        // of adding a tagged profile.
        assertTrue(shown(home, R.id.container) instanceof ProfileFragment);
    }

    @Test
    public void failedFeedOffersRetry() throws Exception {
        signIn("paula", "propass33");
        HomeActivity home = (HomeActivity) launch();
        // Changing the stored password on the server makes Paula's saved login fail, so the feed
        // request fails and the screen shows retry.
        JsonObject paula = server.state().users.get(2);
        paula.addProperty("password", "changed");
        home.onDrawerItemClicked(3);
        settle();
        View retry = home.findViewById(R.id.container).findViewById(R.id.retryButton);
        assertTrue(retry.isShown());

        // With the password restored, retry loads the social tab's three seeded rows.
        paula.addProperty("password", "propass33");
        retry.performClick();
        settle();
        assertEquals(3, list(home.findViewById(R.id.container), R.id.actionsRecyclerView).getAdapter().getItemCount());
    }
}
