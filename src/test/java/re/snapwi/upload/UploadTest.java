/*
 * Tests the photo submission flow on Robolectric: choosing the gallery in the source dialog,
 * paging through the upload wizard's requirements and permissions screens, and the upload the
 * server records. The static helpers drive one step each and are chained in the same order the app
 * asks for them: open the source dialog, answer the gallery request, reach a wizard page by type,
 * fill it, then fire its toolbar action. Results are read back from the server state's photos
 * list, whose size is taken before the final action so that awaitUpload can wait for exactly one
 * new entry. Failure paths check the text of the latest dialog and that the wizard fragment was
 * never added.
 */
package re.snapwi.upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import re.snapwi.android.R;
import re.snapwi.gig.GigCase;
import re.snapwi.ui.KeywordsActivity;
import re.snapwi.ui.gig.GigDetailFragment;
import re.snapwi.ui.profile.ProfileEditFragment;
import re.snapwi.ui.profile.ProfileFragment;
import re.snapwi.ui.upload.PermissionsFragment;
import re.snapwi.ui.upload.PhotoUploadFragment;
import re.snapwi.ui.upload.RequirementsFragment;
import re.snapwi.util.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: submitting a photo to a gig or to the portfolio, through the source dialog and the upload wizard. */
public class UploadTest extends GigCase {

    /** A PNG of the given size on the device, as the gallery would hand it over. */
    static Uri photo(int width, int height) throws Exception {
        // The width and height go into the file name, so each size gets its own cache file and a
        // repeated size overwrites the earlier one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick-" + width + "x" + height + ".png");
        // A one-bit image keeps even a 3000x2000 PNG small; its pixels are all zero, so only its
        // width and height carry meaning.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY), "png", file);
        return Uri.fromFile(file);
    }

    /**
     * Throws ClassCastException if the launched activity is not a FragmentActivity.
     */
    static FragmentManager fm(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager();
    }

    /** Chooses the gallery in the photo source dialog and answers the gallery's request with the given data. */
    static void pickFromGallery(Activity home, Intent data) throws Exception {
        DialogFragment sources = (DialogFragment) fm(home).findFragmentByTag("PHOTO_SOURCE_DIALOG");
        assertNotNull("no photo source dialog", sources);
        ((AlertDialog) sources.getDialog()).getListView().performItemClick(null, 1, 1);
        settle();
        // Pops the next pending request, so each call consumes one started activity; a null here
        // means nothing was started and the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // Answering with the same intent lets Robolectric match the result to the original request
        // code.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, data);
        settle();
    }

    static <T extends Fragment> T page(Activity home, Class<T> type) {
        // The wizard's pages live in this fragment's child manager, not the activity's.
        PhotoUploadFragment upload = (PhotoUploadFragment) fm(home).findFragmentByTag(PhotoUploadFragment.TAG);
        assertNotNull("the upload screen is not shown", upload);
        // Gives the first child that is an instance of type, or null when that page has not been
        // added yet, as checked at the end of the avatar test.
        for (Fragment f : upload.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The requirement rows, once the photo's size is known. */
    static ViewGroup requirementRows(RequirementsFragment requirements, int count) throws Exception {
        ViewGroup rows = (ViewGroup) requirements.getView().findViewById(R.id.requirementsContainer);
        // Rows appear only once the photo's size is known, so this waits for the exact count
        // instead of reading the container at once.
        await(() -> rows.getChildCount() == count);
        return rows;
    }

    static void menu(Fragment fragment, int toolbarId) throws Exception {
        Toolbar toolbar = (Toolbar) fragment.getView().findViewById(toolbarId);
        // Fires the toolbar's first menu item, which for both wizard pages is the step that moves
        // on or saves.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        settle();
    }

    /**
     * Only ever checks; setChecked still runs the listeners the screen attached, as a tap would.
     */
    static void check(Fragment fragment, int id) {
        ((CompoundButton) fragment.getView().findViewById(id)).setChecked(true);
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dismissing below makes a later call fail here unless a new dialog has been shown since,
        // so a stale dialog is never read twice.
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    static List<JsonObject> photos() {
        return server.state().photos;
    }

    /** Waits for the S3 upload and POST /upload, which run off the main thread. */
    static JsonObject awaitUpload(int before) throws Exception {
        // before must be the count read just before the action; the newest entry is taken as this
        // upload's.
        await(() -> photos().size() > before);
        settle();
        return photos().get(photos().size() - 1);
    }

    /** Adds the keywords city, night and street (ids 2, 6 and 10) in the keywords screen. */
    static void addKeywords(Activity home, PermissionsFragment permissions) throws Exception {
        permissions.getView().findViewById(R.id.addKeywordsButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Robolectric does not launch started activities, so the keywords screen is built by hand
        // from the intent the permissions page sent.
        final KeywordsActivity keywords = Robolectric.buildActivity(KeywordsActivity.class, request.intent).setup().get();
        final AutoCompleteTextView input = (AutoCompleteTextView) keywords.findViewById(R.id.edit_text_keywords);
        // The add button is only used once the field is enabled, which is awaited.
        await(input::isEnabled);
        for (String word : new String[]{"city", "night", "street"}) {
            input.setText(word);
            keywords.findViewById(R.id.button_add_keyword).performClick();
        }
        keywords.findViewById(R.id.button_save_keywords).performClick();
        // Hands the keywords screen's result back to the activity that asked, as the system would
        // on finish.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(keywords).getResultIntent());
        settle();
    }

    @Test
    public void j19_submitToAGigClosesTheWizardOnTheGigWhichShowsThePhoto() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        GigDetailFragment detail = openGig(home, "Golden Hour Streets");
        ((DialogFragment) fm(home).findFragmentByTag("BriefDialogFragment")).dismiss();
        click(home, R.id.gigSubmitPhotoButton);
        pickFromGallery(home, new Intent().setData(photo(2000, 1500)));

        RequirementsFragment requirements = page(home, RequirementsFragment.class);
        ViewGroup rows = requirementRows(requirements, 2);
        // Row 0 is ticked without user input for a 2000x1500 photo, and row 1 is left as it is.
        assertTrue(((CheckBox) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).isChecked()); // the size, judged from the photo
        menu(requirements, R.id.requirementsToolbar);

        PermissionsFragment permissions = page(home, PermissionsFragment.class);
        check(permissions, R.id.haveRightSwitch);
        check(permissions, R.id.noRadioButton);
        ((EditText) permissions.getView().findViewById(R.id.uploadDescriptionEditText)).setText("Evening rush");
        // Collects what screens report on the Bus, so an exception raised while handling the
        // upload's result fails the test instead of passing silently.
        Thrown thrown = new Thrown();
        Bus.register(thrown);
        // Read before the save action so awaitUpload(before) waits for this upload alone.
        int before = photos().size();
        menu(permissions, R.id.permissionsToolbar);

        JsonObject uploaded = awaitUpload(before);
        assertTrue("a screen threw on the upload's result: " + thrown.list, thrown.list.isEmpty());
        assertEquals("g1", uploaded.get("gig_id").getAsString());
        // The user id recorded is the one the server holds for the signed-in account.
        assertEquals(2, uploaded.get("user_id").getAsInt());
        assertEquals("Evening rush", uploaded.get("caption").getAsString());
        assertEquals(2000, uploaded.get("width").getAsInt());
        // Both conditions are needed: the wizard is popped, but the gig screen under it stays
        // resumed.
        assertNull("the wizard stays open", fm(home).findFragmentByTag(PhotoUploadFragment.TAG));
        assertTrue("the gig screen was popped too", detail.isResumed());
        assertEquals(home.getString(R.string.photo_state_uploaded), ShadowToast.getTextOfLatestToast());
        android.support.v7.widget.RecyclerView leading = (android.support.v7.widget.RecyclerView)
                detail.getChildFragmentManager().findFragmentByTag("T1").getView().findViewById(R.id.staggeredGridView);
        // The gig's tab tagged T1 lists three photos once the new one is added.
        assertEquals(3, leading.getAdapter().getItemCount());
    }

    @Test
    public void submitFromTheOwnProfileAddsThePhotoToItsList() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        ProfileFragment profile = openDrawerItem(home, 0);
        click(home, R.id.profileSubmitButton);
        pickFromGallery(home, new Intent().setData(photo(1200, 900)));

        PermissionsFragment permissions = page(home, PermissionsFragment.class);
        check(permissions, R.id.haveRightSwitch);
        check(permissions, R.id.noRadioButton);
        int before = photos().size();
        menu(permissions, R.id.permissionsToolbar);

        JsonObject uploaded = awaitUpload(before);
        // A profile submission carries no gig, so the server records no gig_id field at all.
        assertTrue(!uploaded.has("gig_id"));
        assertNull(fm(home).findFragmentByTag(PhotoUploadFragment.TAG));
        assertTrue(profile.isResumed());
        android.support.v7.widget.RecyclerView photos = (android.support.v7.widget.RecyclerView)
                profile.getChildFragmentManager().findFragmentByTag("Tab0").getView().findViewById(R.id.staggeredGridView);
        // The profile's first tab, tagged Tab0, shows three photos after the upload.
        assertEquals(3, photos.getAdapter().getItemCount());
    }

    @Test
    public void tooSmallPhotoUnsupportedSourceAndIneligibleUserStopBeforeUpload() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        openGig(home, "Golden Hour Streets");
        ((DialogFragment) fm(home).findFragmentByTag("BriefDialogFragment")).dismiss();
        click(home, R.id.gigSubmitPhotoButton);
        pickFromGallery(home, new Intent().setData(photo(600, 600)));
        // A 600x600 photo fails the size check; the message is formatted with 800.
        assertEquals(home.getString(R.string.too_small_reason, 800), dialogMessage());
        assertNull(fm(home).findFragmentByTag(PhotoUploadFragment.TAG));

        click(home, R.id.gigSubmitPhotoButton);
        // A result with no data Uri is refused as an unsupported source, and the wizard is not
        // opened.
        pickFromGallery(home, new Intent());
        assertEquals(home.getString(R.string.device_not_supported_message), dialogMessage());
        assertNull(fm(home).findFragmentByTag(PhotoUploadFragment.TAG));

        // Back leaves the first gig so the second can be opened from the list.
        home.onBackPressed();
        settle();
        openGig(home, "Coffee Culture");
        click(home, R.id.gigSubmitPhotoButton);
        // For this gig the check happens on the submit click itself, before any source dialog is
        // added.
        assertEquals(home.getString(R.string.level_too_low_reason), dialogMessage());
        assertNull(fm(home).findFragmentByTag("PHOTO_SOURCE_DIALOG"));
    }

    @Test
    public void requirementsRightsPeopleAndKeywordMinimumAreEnforced() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        openGig(home, "Trail Gear in Action");
        click(home, R.id.gigSubmitPhotoButton);
        pickFromGallery(home, new Intent().setData(photo(3000, 2000)));

        RequirementsFragment requirements = page(home, RequirementsFragment.class);
        ViewGroup rows = requirementRows(requirements, 2);
        menu(requirements, R.id.requirementsToolbar);
        // With row 1 unticked, moving on is refused with this message.
        assertEquals(home.getString(R.string.photo_doesnt_match_one_requirements), dialogMessage());
        ((CheckBox) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).setChecked(true); // landscape, ticked by the user
        menu(requirements, R.id.requirementsToolbar);

        PermissionsFragment permissions = page(home, PermissionsFragment.class);
        int before = photos().size();
        // Each refusal below is checked in order: rights, then people permission, then keywords,
        // and each needs its own fix before the next message can show.
        menu(permissions, R.id.permissionsToolbar);
        assertEquals(home.getString(R.string.must_have_legal_rights_to_photo), dialogMessage());
        check(permissions, R.id.haveRightSwitch);
        check(permissions, R.id.yesRadioButton);
        menu(permissions, R.id.permissionsToolbar);
        assertEquals(home.getString(R.string.must_have_people_permission_for_photo), dialogMessage());
        check(permissions, R.id.legalPeopleSwitch);
        menu(permissions, R.id.permissionsToolbar);
        assertEquals(home.getString(R.string.keywords_must_de_5), dialogMessage()); // the gig asks for 3
        // None of the refused attempts reached the server.
        assertEquals(before, photos().size());

        addKeywords(home, permissions);
        menu(permissions, R.id.permissionsToolbar);

        JsonObject uploaded = awaitUpload(before);
        assertEquals("g2", uploaded.get("gig_id").getAsString());
        // The three words added map to ids 2, 6 and 10, in that order.
        assertEquals("[2,6,10]", uploaded.get("keyword_ids").toString());
        assertEquals("true", uploaded.get("legal_permission").getAsString());
    }

    @Test
    public void wizardOpenedOfflineSavesAgainOnlineWithTheSameKeywords() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        openDrawerItem(home, 0);
        click(home, R.id.profileSubmitButton);
        Thrown thrown = new Thrown();
        Bus.register(thrown);
        // Taken down after sign-in and launch but before the pick, so the wizard opens with no
        // server answers.
        serverDown();
        pickFromGallery(home, new Intent().setData(photo(1200, 900))); // its config and roles get no answer
        PermissionsFragment permissions = page(home, PermissionsFragment.class);
        assertTrue("a screen threw: " + thrown.list, thrown.list.isEmpty());
        check(permissions, R.id.haveRightSwitch);
        check(permissions, R.id.noRadioButton);
        addKeywords(home, permissions);
        menu(permissions, R.id.permissionsToolbar);
        // The save fails with a connection toast and does not leave the permissions page, so it
        // can be used again.
        await(() -> home.getString(R.string.unable_to_save_photo_check_connection).equals(ShadowToast.getTextOfLatestToast()));

        serverUp();
        int before = photos().size();
        menu(permissions, R.id.permissionsToolbar);
        // The second save sends the keywords chosen while offline, unchanged.
        assertEquals("[2,6,10]", awaitUpload(before).get("keyword_ids").toString());
    }

    @Test
    public void anAvatarUploadDoesNotCloseTheNextUploadWizard() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        ProfileFragment profile = openDrawerItem(home, 0);
        Toolbar toolbar = (Toolbar) profile.getView().findViewById(R.id.profileToolbar);
        toolbar.getMenu().performIdentifierAction(R.id.actionItemEditProfile, 0);
        settle();
        assertNotNull(fm(home).findFragmentByTag(ProfileEditFragment.TAG));
        click(home, R.id.editAvatarIconImageView);
        int before = photos().size();
        // What the picker hands on once the avatar is taken and cropped.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("re.snapwi.ui.PHOTO_URI_ACTION").putExtra("image_uri", photo(900, 900).toString()));
        awaitUpload(before);
        // Leaves the profile editor so the profile's submit button can be clicked.
        fm(home).popBackStack();
        settle();

        click(home, R.id.profileSubmitButton);
        pickFromGallery(home, new Intent().setData(photo(1200, 900)));
        // The avatar's earlier upload result must not be taken by this wizard as its own and close
        // it.
        assertNotNull("the wizard took the avatar's result as its own", page(home, PermissionsFragment.class));
    }
}
