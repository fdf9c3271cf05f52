/*
 * Drives a gig's comment screen the way a user would and checks both the screen and the fake
 * server's state. Each test signs in, launches the home activity, opens the gigs grid and a gig,
 * then opens comments from the gig toolbar's comments menu item. The helpers find the comments
 * fragment by a tag built from the gig id, count the server's comments per gig, and type and send
 * text. The tests cover listing and posting with trimming, reporting through a popup, surviving
 * activity recreation, ignoring blank input, and choosing a thread when a gig has two.
 */
package re.snapwi.gig;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import re.snapwi.android.R;
import re.snapwi.io.Comment;
import re.snapwi.ui.gig.CommentsFragment;
import re.snapwi.ui.gig.GigDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: a gig's comments: list (GET /comments), post (POST /comment), report (POST /reportcomment). */
public class CommentsTest extends GigCase {

    /**
     * Fires the toolbar's comments action and then looks the fragment up by CommentsFragment.TAG
     * followed by the gig id taken from the detail fragment's "GigIdKey" argument. If no fragment
     * has that tag, findFragmentByTag gives null, and so does this method.
     */
    static CommentsFragment openComments(Activity home, GigDetailFragment detail) throws Exception {
        Toolbar toolbar = (Toolbar) detail.getView().findViewById(R.id.gigToolBar);
        toolbar.getMenu().performIdentifierAction(R.id.actionItemComments, 0);
        settle();
        return (CommentsFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(CommentsFragment.TAG + detail.getArguments().getString("GigIdKey"));
    }

    static ListView list(CommentsFragment comments) {
        return (ListView) comments.getView().findViewById(R.id.commentsListView);
    }

    /**
     * Counts only the server-side comments whose gig_id equals the given id, so comments on other
     * gigs don't change the total.
     */
    static long commentsOn(String gigId) {
        return server.state().comments.stream().filter(c -> gigId.equals(c.get("gig_id").getAsString())).count();
    }

    /**
     * The text goes into the edit field first and the send icon is clicked afterwards. The result
     * is read only after settle() has run.
     */
    static void send(CommentsFragment comments, String text) throws Exception {
        ((EditText) comments.getView().findViewById(R.id.commentEditText)).setText(text);
        comments.getView().findViewById(R.id.commentSendImageView).performClick();
        settle();
    }

    /**
     * Depth-first, pre-order search that returns the first ListView it reaches. The loop's
     * instanceof test stops at once for a plain view, so a leaf that isn't a ListView gives null.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(n));
            if (list != null) return list;
        }
        return null;
    }

    @Test
    public void j18_listPostAndReport() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        CommentsFragment comments = openComments(home, openGig(home, openGigs(home), "Golden Hour Streets"));
        // Gig g1 starts with two comments in the fake server's data.
        assertEquals(2, list(comments).getAdapter().getCount());

        // Leading and trailing spaces are added so the next assertions can show the stored and
        // listed comment is the trimmed text.
        send(comments, "  Shot it at 7pm  ");
        assertEquals(3, commentsOn("g1"));
        JsonObject posted = server.state().comments.get(server.state().comments.size() - 1);
        assertEquals("Shot it at 7pm", posted.get("comment").getAsString());
        assertEquals(3, list(comments).getAdapter().getCount());
        // After a send the input field must be empty.
        assertEquals("", ((EditText) comments.getView().findViewById(R.id.commentEditText)).getText().toString());

        int c2 = 0; // the buyer's comment
        while (!"c2".equals(((Comment) list(comments).getAdapter().getItem(c2)).getCommentId())) c2++;
        // The adapter index of c2 is also used as the child index, so this takes the row now laid
        // out at that index.
        View row = list(comments).getChildAt(c2);
        row.findViewById(R.id.commentContainer).performClick();
        // The popup's content view is searched for its list, and item 0 is clicked with a null
        // view and id 0. That is enough for the item-click listener to see position 0.
        listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        settle();
        // The fake server records each report as one string. The test expects exactly this entry
        // for comment c2.
        assertTrue(server.state().reports.contains("2:comment:c2"));
        assertEquals(home.getString(R.string.reported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsComeBackWhenTheSystemRestoresTheScreen() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        openComments(home, openGig(home, openGigs(home), "Golden Hour Streets"));
        // recreate hands back the new activity. The fragment is looked up again by tag with the
        // literal "g1", because the old reference belongs to the destroyed activity.
        home = recreate(home);
        CommentsFragment comments = (CommentsFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(CommentsFragment.TAG + "g1");
        assertEquals(2, list(comments).getAdapter().getCount());
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        CommentsFragment comments = openComments(home, openGig(home, openGigs(home), "Golden Hour Streets"));
        // Input made only of whitespace must not reach the server and must not add a row.
        send(comments, "   ");
        assertEquals(2, commentsOn("g1"));
        assertEquals(2, list(comments).getAdapter().getCount());
    }

    @Test
    public void gigWithTwoThreadsAsksBuyerOrCreator() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        // For this gig the comments action opens a dialog first and no fragment. The fragment
        // lookup happens only after the positive button is pressed.
        GigDetailFragment detail = openGig(home, openGigs(home), "Trail Gear in Action");
        Toolbar toolbar = (Toolbar) detail.getView().findViewById(R.id.gigToolBar);
        toolbar.getMenu().performIdentifierAction(R.id.actionItemComments, 0);
        settle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // creator
        settle();
        CommentsFragment comments = (CommentsFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(CommentsFragment.TAG + "g2");
        assertEquals(1, list(comments).getAdapter().getCount()); // c4, the creator thread
        send(comments, "Dusk counts?");
        JsonObject posted = server.state().comments.get(server.state().comments.size() - 1);
        // A post made in the thread chosen from the dialog carries that thread's type to the
        // server.
        assertEquals("creator", posted.get("thread_type").getAsString());
    }
}
