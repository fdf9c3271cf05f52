/*
 * Drives the profile screens end to end against the stub server, signed in as sam (user 2), whose
 * own profile is opened from the drawer. Helpers find the profile fragment for a user, switch its
 * tab host and lay out a tab's list so rows can be read and clicked. Tests then check the header
 * and tab contents, open Paula's profile (user 3) from Sam's following list, follow and unfollow
 * from the toolbar box or a list row, refresh, share and edit the profile, replace the avatar from
 * the gallery or the cloud picker, and unlike from the liked tab. Refusals are made by editing the
 * server's user record, and each refused action must leave its checkbox as it was and show a
 * toast.
 */
package re.snapwi.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.filestack.android.PickerActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.lang.reflect.Method;

import re.snapwi.JobCase;
import re.snapwi.android.R;
import re.snapwi.stubs.StubServer;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.profile.ProfileEditFragment;
import re.snapwi.ui.profile.ProfileFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 to J14: the profile screens, own and another's, their tabs, follow, edit and likes. */
public class ProfileTest extends JobCase {

    /** Signs in, starts Home and chooses the profile (drawer position 0). */
    private static HomeActivity ownProfile(String user, String password) throws Exception {
        signIn(user, password);
        HomeActivity home = (HomeActivity) launch();
        openDrawerItem(home, 0);
        return home;
    }

    /**
     * Prefers the fragment tagged ProfileFragment.TAG plus the user id, which exists once a
     * profile was opened from a list, and otherwise falls back to whatever fragment the container
     * shows. Sam's own profile after ownProfile uses the fallback; after tapping Paula's row,
     * profileOf(home, 3) finds her fragment by tag.
     */
    private static ProfileFragment profileOf(HomeActivity home, int userId) {
        Fragment shown = shown(home, R.id.container);
        Fragment other = home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG + userId);
        return (ProfileFragment) (other != null ? other : shown);
    }

    /** Shows the tab and returns its list. */
    private static RecyclerView tab(ProfileFragment profile, String tag, int listId) throws Exception {
        ((FragmentTabHost) profile.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // The tab's child fragment is looked up by the same tag right after, so the tab switch has
        // to have taken effect before the lookup, or findFragmentByTag returns null.
        settle();
        return (RecyclerView) profile.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(listId);
    }

    /**
     * Returns the item view at an adapter position, so the list can be read and clicked without
     * being on screen.
     */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates and binds view holders only during layout, so the list is
        // measured and laid out at exactly 1080 by 4000 pixels; findViewHolderForAdapterPosition
        // returns null for any position outside that area, and itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The follow checkbox is not in the fragment's layout but inside the action view of the
     * toolbar's follow menu item.
     */
    private static CheckBox followBox(ProfileFragment profile) {
        Toolbar toolbar = profile.getView().findViewById(R.id.profileToolbar);
        return toolbar.getMenu().findItem(R.id.actionItemProfileFollow).getActionView().findViewById(R.id.profileFollowCheckBox);
    }

    /** The server turns the user's requests away from now on. */
    private static void refuse(int userId) {
        // The users list is indexed by user id minus one, so refuse(2) edits users.get(1), the
        // record the other tests read as Sam's.
        server.state().users.get(userId - 1).addProperty("password", "changed-elsewhere");
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Tab0 holds the user's own photos, Tab1 the liked ones, Tab2 who the user follows and Tab3
     * the followers; the first two use the staggered grid and the last two the follow list.
     */
    @Test
    public void j11_ownProfileShowsHeaderAndTabs() throws Exception {
        HomeActivity home = ownProfile("sam", "shooter22");
        ProfileFragment profile = profileOf(home, 2);
        View view = profile.getView();
        assertEquals("Sam Okafor", text(view, R.id.profileNameTextView));
        assertEquals("Shooter · 320 pts", text(view, R.id.profileLevelPointsTextView));
        assertEquals("2", text(view, R.id.followingCountTextView));
        assertEquals(View.VISIBLE, view.findViewById(R.id.likedCountTextView).getVisibility());
        // The expected count is derived from the server's photos where user_id is 2, so adding a
        // photo for Sam to the stub data changes this expectation rather than breaking it.
        assertEquals(server.state().photos.stream().filter(p -> p.get("user_id").getAsInt() == 2).count(),
                tab(profile, "Tab0", R.id.staggeredGridView).getAdapter().getItemCount());
        assertEquals(2, tab(profile, "Tab1", R.id.staggeredGridView).getAdapter().getItemCount());
        RecyclerView following = tab(profile, "Tab2", R.id.followRecyclerView);
        assertEquals("Paula Reyes", text(row(following, 0), R.id.followNameTextView));
        assertEquals(1, tab(profile, "Tab3", R.id.followRecyclerView).getAdapter().getItemCount());
    }

    /**
     * Tapping the first row of Sam's following list opens Paula's profile as user 3.
     */
    @Test
    public void j11_anotherProfileFromTheListHasNoLikedTab() throws Exception {
        HomeActivity home = ownProfile("sam", "shooter22");
        row(tab(profileOf(home, 2), "Tab2", R.id.followRecyclerView), 0).performClick();
        settle();
        ProfileFragment paula = profileOf(home, 3);
        assertEquals("Paula Reyes", text(paula.getView(), R.id.profileNameTextView));
        // Another user's profile never creates the liked tab, so Tab1 has no fragment and the
        // liked count is hidden as GONE.
        assertNull(paula.getChildFragmentManager().findFragmentByTag("Tab1"));
        assertEquals(View.GONE, paula.getView().findViewById(R.id.likedCountTextView).getVisibility());
        assertEquals(1, tab(paula, "Tab2", R.id.followRecyclerView).getAdapter().getItemCount());
        // The box starts checked because Sam already follows Paula on the server.
        assertTrue(followBox(paula).isChecked());
    }

    /**
     * Follows are stored on the server as follower, a greater-than sign, then the followed user's
     * id, so "2>3" means Sam follows Paula.
     */
    @Test
    public void j12_followFromTheToolbarHoldsAfterARefresh() throws Exception {
        HomeActivity home = ownProfile("sam", "shooter22");
        RecyclerView following = tab(profileOf(home, 2), "Tab2", R.id.followRecyclerView);
        row(following, 0).performClick();
        settle();
        // Clicking the checked box unfollows, and the server must drop "2>3" at once.
        followBox(profileOf(home, 3)).performClick();
        settle();
        assertFalse(server.state().follows.contains("2>3"));
        // Popping back to Sam's profile and reopening Paula's builds her box again from the
        // server, so an unchecked box here shows the unfollow held rather than only being kept in
        // the old view.
        home.getSupportFragmentManager().popBackStackImmediate();
        settle();
        row(tab(profileOf(home, 2), "Tab2", R.id.followRecyclerView), 0).performClick();
        settle();
        CheckBox box = followBox(profileOf(home, 3));
        assertFalse(box.isChecked());
        box.performClick();
        settle();
        assertTrue(server.state().follows.contains("2>3"));
    }

    /**
     * Checks that a row's click uses whatever is bound to it at that moment, not the user it was
     * first bound with.
     */
    @Test
    public void ownRowDrawnInAnotherUsersRowOpensNoProfile() throws Exception {
        HomeActivity home = ownProfile("sam", "shooter22");
        row(tab(profileOf(home, 2), "Tab2", R.id.followRecyclerView), 0).performClick();
        settle();
        RecyclerView followers = tab(profileOf(home, 3), "Tab3", R.id.followRecyclerView); // Sam and Andre
        // The order of Sam and Andre in Paula's followers list is not fixed, so the position of
        // Sam's row is found by name: if row 0 shows Sam Okafor, own is 0 and Andre's holder is at
        // position 1.
        int own = "Sam Okafor".equals(text(row(followers, 0), R.id.followNameTextView)) ? 0 : 1;
        RecyclerView.ViewHolder andresRow = followers.findViewHolderForAdapterPosition(1 - own);
        // Rebinding Andre's holder with Sam's position makes it show Sam, as a recycled row would;
        // the click must then open no profile for Andre (user 4), which it would if the listener
        // had kept the user from the earlier bind.
        followers.getAdapter().onBindViewHolder(andresRow, own); // as the list reuses a row on a scroll
        andresRow.itemView.performClick();
        settle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG + 4));
    }

    /**
     * Sam follows Paula, so the click tries to unfollow; the server refuses, the box must go back
     * to checked and the toast must name the failed unfollow.
     */
    @Test
    public void j12_refusedFollowRevertsTheBoxAndToasts() throws Exception {
        HomeActivity home = ownProfile("sam", "shooter22");
        row(tab(profileOf(home, 2), "Tab2", R.id.followRecyclerView), 0).performClick();
        settle();
        CheckBox box = followBox(profileOf(home, 3));
        refuse(2);
        box.performClick();
        settle();
        assertTrue(box.isChecked());
        assertEquals(string(R.string.unable_to_unfollow), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The image in a following row toggles the follow directly from the list without opening the
     * profile.
     */
    @Test
    public void j12_unfollowFromTheListAndRefusedFollowToasts() throws Exception {
        HomeActivity home = ownProfile("sam", "shooter22");
        RecyclerView following = tab(profileOf(home, 2), "Tab2", R.id.followRecyclerView);
        row(following, 0).findViewById(R.id.rowFollowUserImageView).performClick();
        settle();
        // The first tap unfollows Paula; after refuse(2) the second tap tries to follow her again,
        // which must toast unable_to_follow and leave "2>3" absent.
        assertFalse(server.state().follows.contains("2>3"));
        refuse(2);
        row(following, 0).findViewById(R.id.rowFollowUserImageView).performClick();
        settle();
        assertEquals(string(R.string.unable_to_follow), ShadowToast.getTextOfLatestToast());
        assertFalse(server.state().follows.contains("2>3"));
    }

    @Test
    public void j13_refreshAndShare() throws Exception {
        HomeActivity home = ownProfile("sam", "shooter22");
        ProfileFragment profile = profileOf(home, 2);
        // The name is changed on the server only, so the header can show Samuel Okafor only if the
        // refresh action reloads the profile from the server.
        server.state().users.get(1).addProperty("first_name", "Samuel");
        Toolbar toolbar = profile.getView().findViewById(R.id.profileToolbar);
        toolbar.getMenu().performIdentifierAction(R.id.actionItemRefreshProfile, 0);
        settle();
        assertEquals("Samuel Okafor", text(profile.getView(), R.id.profileNameTextView));
        toolbar.getMenu().performIdentifierAction(R.id.actionItemShareProfile, 0);
        settle();
        // Share starts a chooser; the share intent sits inside it as EXTRA_INTENT, and its text
        // must mention the user name.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("sam"));
    }

    @Test
    public void j13_editSavesAndShowsOnProfileAndDrawer() throws Exception {
        HomeActivity home = ownProfile("sam", "shooter22");
        Toolbar toolbar = profileOf(home, 2).getView().findViewById(R.id.profileToolbar);
        toolbar.getMenu().performIdentifierAction(R.id.actionItemEditProfile, 0);
        settle();
        ProfileEditFragment edit = (ProfileEditFragment) home.getSupportFragmentManager().findFragmentByTag(ProfileEditFragment.TAG);
        View view = edit.getView();
        // The edit screen is filled from the stored profile, shown here by the location field.
        assertEquals("Austin, TX", text(view, R.id.editLocationEditText));
        EditText name = view.findViewById(R.id.editNameEditText);
        Toolbar editBar = view.findViewById(R.id.editProfileToolBar);
        // A name of only a space is rejected: the field gets the name_is_invalid error and the
        // server's first_name stays Sam.
        name.setText(" ");
        editBar.getMenu().performIdentifierAction(R.id.actionItemProfileEditSave, 0);
        settle();
        assertEquals(string(R.string.name_is_invalid), String.valueOf(name.getError()));
        assertEquals("Sam", server.state().users.get(1).get("first_name").getAsString());
        name.setText("Samuel Okafor");
        editBar.getMenu().performIdentifierAction(R.id.actionItemProfileEditSave, 0);
        settle();
        // Saving "Samuel Okafor" stores Samuel as the first name, and the new full name must
        // appear both in the profile header and in the first row of the drawer's list.
        assertEquals("Samuel", server.state().users.get(1).get("first_name").getAsString());
        assertEquals("Samuel Okafor", text(profileOf(home, 2).getView(), R.id.profileNameTextView));
        ListView drawer = (ListView) shown(home, R.id.homeDrawerFragment).getView();
        assertEquals("Samuel Okafor", text(drawer.getAdapter().getView(0, null, drawer), R.id.drawerProfileNameTextView));
    }

    @Test
    public void j13_newAvatarFromTheGalleryIsCroppedUploadedAndSaved() throws Exception {
        HomeActivity home = ownProfile("sam", "shooter22");
        // Records the server's photo count so the wait below can tell when the avatar upload has
        // added a photo.
        photosBefore = server.state().photos.size();
        View edit = chooseAvatarSource(home, R.id.text_view_gallery);
        // Choosing the gallery starts an intent that is handed back to Home; onNewIntent is
        // protected and called through reflection, as the system would call it on the running
        // activity.
        Intent again = shadowOf(home).getNextStartedActivity();
        Method onNewIntent = HomeActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(home, again);
        settle();
        // Request code 3111 is the one the gallery pick is started with; forResult drops any other
        // started-for-result intent before it.
        ShadowActivity.IntentForResult gallery = forResult(home, 3111);
        File picked = new File(home.getCacheDir(), "picked.png");
        write(picked);
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked image is passed on to uCrop, and the test writes a valid PNG at the crop's
        // output URI so the result points at a real file.
        ShadowActivity.IntentForResult crop = forResult(home, UCrop.REQUEST_CROP);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        write(new File(output.getPath()));
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The cropped image uploads in the background, so the test waits for the server's photo
        // list to grow before saving.
        await(() -> server.state().photos.size() > photosBefore);
        settle();
        ((Toolbar) edit.findViewById(R.id.editProfileToolBar)).getMenu().performIdentifierAction(R.id.actionItemProfileEditSave, 0);
        settle();
        String key = server.state().photos.get(server.state().photos.size() - 1).get("key").getAsString();
        String avatar = server.state().users.get(1).get("avatar").getAsString();
        // The saved avatar must be the storage URL of the newest photo, built from the stub's S3
        // address, bucket and key, and the bytes served there must equal the cropped file.
        assertEquals(server.s3Url() + "/" + StubServer.BUCKET + "/" + key, avatar);
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(output.getPath()).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void j13_newAvatarFromTheCloudPickerIsSavedAsItsFilestackUrl() throws Exception {
        HomeActivity home = ownProfile("sam", "shooter22");
        View edit = chooseAvatarSource(home, R.id.text_view_cloud);
        // Request code 1407 is the one the cloud picker is started with; the picker itself is
        // built from that intent, and its own request to the system is answered with a local PNG.
        ShadowActivity.IntentForResult picker = forResult(home, 1407);
        PickerActivity cloud = Robolectric.buildActivity(PickerActivity.class, picker.intent).setup().get();
        File picked = new File(home.getCacheDir(), "cloud.png");
        write(picked);
        shadowOf(cloud).receiveResult(shadowOf(cloud).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The picker's result code and data are passed back to Home as its result for the picker
        // request.
        shadowOf(home).receiveResult(picker.intent, shadowOf(cloud).getResultCode(), shadowOf(cloud).getResultIntent());
        // The picker uploads the file on its own thread; Home then hands the handle on.
        boolean[] handedOn = {false};
        // The receiver is registered after the result because the upload finishes later on another
        // thread; handedOn is a one-element array so the anonymous class can set it.
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handedOn[0] = true;
            }
        }, new IntentFilter("re.snapwi.ui.HANDLE_ACTION"));
        await(() -> handedOn[0]);
        settle();
        ((Toolbar) edit.findViewById(R.id.editProfileToolBar)).getMenu().performIdentifierAction(R.id.actionItemProfileEditSave, 0);
        settle();
        String avatar = server.state().users.get(1).get("avatar").getAsString();
        // A cloud-picked avatar is stored as a Filestack file URL and not copied to the bucket;
        // the message shows the saved value if the prefix check fails.
        assertTrue(avatar, avatar.startsWith(server.filestackUrl() + "/file/"));
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
    }

    /** Opens the own profile's edit screen, taps the avatar and picks the source; returns the edit screen. */
    private static View chooseAvatarSource(HomeActivity home, int sourceId) throws Exception {
        Toolbar toolbar = profileOf(home, 2).getView().findViewById(R.id.profileToolbar);
        toolbar.getMenu().performIdentifierAction(R.id.actionItemEditProfile, 0);
        settle();
        // The edit fragment's view is kept and returned, as the callers save through its toolbar
        // after the upload has finished.
        View edit = home.getSupportFragmentManager().findFragmentByTag(ProfileEditFragment.TAG).getView();
        edit.findViewById(R.id.editAvatarIconImageView).performClick();
        settle();
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_tag_avatar"))
                .getDialog().findViewById(sourceId).performClick();
        settle();
        return edit;
    }

    /**
     * Set only by the gallery test; it is read inside the await lambda.
     */
    private static int photosBefore;

    /** Waits for the activity to start one for the request code, as the picker and crop screens are. */
    private static ShadowActivity.IntentForResult forResult(Activity activity, int requestCode) throws Exception {
        // A one-element array lets the lambda keep the match; each poll takes the next
        // started-for-result intent, so non-matching ones are consumed and lost.
        ShadowActivity.IntentForResult[] found = {null};
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.requestCode == requestCode) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Writes a 300 by 300 ARGB PNG so the file is a decodable image; PNG is lossless, so the
     * quality of 100 has no effect.
     */
    private static void write(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Tapping the more icon on the first liked photo shows its like checkbox; unticking it must
     * leave one of Sam's two likes on the server, counted as entries starting with "2:".
     */
    @Test
    public void j14_untickingALikedPhotoUnlikesIt() throws Exception {
        HomeActivity home = ownProfile("sam", "shooter22");
        RecyclerView liked = tab(profileOf(home, 2), "Tab1", R.id.staggeredGridView);
        row(liked, 0).findViewById(R.id.likedMoreImageView).performClick();
        settle();
        CheckBox box = row(liked, 0).findViewById(R.id.likeCheckBox);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        settle();
        assertEquals(1, server.state().likes.stream().filter(l -> l.startsWith("2:")).count());
        assertFalse(box.isChecked());
    }

    /**
     * After refuse(2) the unlike fails: the row, laid out again, must still show the box checked
     * and both likes must remain.
     */
    @Test
    public void j14_refusedUnlikeRevertsTheBox() throws Exception {
        HomeActivity home = ownProfile("sam", "shooter22");
        RecyclerView liked = tab(profileOf(home, 2), "Tab1", R.id.staggeredGridView);
        row(liked, 0).findViewById(R.id.likedMoreImageView).performClick();
        settle();
        refuse(2);
        row(liked, 0).findViewById(R.id.likeCheckBox).performClick();
        settle();
        // The row is fetched again after settle, so the check reads the state the list now shows.
        assertTrue(((CheckBox) row(liked, 0).findViewById(R.id.likeCheckBox)).isChecked());
        assertEquals(2, server.state().likes.stream().filter(l -> l.startsWith("2:")).count());
    }
}
