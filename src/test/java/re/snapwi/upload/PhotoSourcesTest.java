/*
 * Checks that a photo from the cloud picker or from the camera reaches a gig through the same
 * upload wizard as other sources. chooseSource opens a gig, dismisses its brief dialog and picks a
 * source from the submit dialog by list position; the test answers the activities Home starts for
 * a result, waits for the wizard fragment, and submit passes the requirements and permissions
 * pages, returning the server's record of the new photo. Further tests cover a cloud result
 * arriving after Home was recreated and cloud uploads that end badly, each of which must show a
 * toast and open no wizard. Shared steps come from UploadTest and, being package visible, are
 * reused by other tests in the package.
 */
package re.snapwi.upload;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.filestack.FileLink;
import com.filestack.android.PickerActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import re.snapwi.android.R;
import re.snapwi.gig.GigCase;
import re.snapwi.ui.gig.GigDetailFragment;
import re.snapwi.ui.upload.PermissionsFragment;
import re.snapwi.ui.upload.PhotoUploadFragment;
import re.snapwi.ui.upload.RequirementsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static re.snapwi.upload.UploadTest.awaitUpload;
import static re.snapwi.upload.UploadTest.check;
import static re.snapwi.upload.UploadTest.fm;
import static re.snapwi.upload.UploadTest.menu;
import static re.snapwi.upload.UploadTest.page;
import static re.snapwi.upload.UploadTest.photo;
import static re.snapwi.upload.UploadTest.photos;
import static re.snapwi.upload.UploadTest.requirementRows;

/** J19: the cloud picker and the camera as the photo's source, through the same upload wizard. */
public class PhotoSourcesTest extends GigCase {

    /** Opens the gig, taps submit and chooses the source at the given position in the dialog. */
    static GigDetailFragment chooseSource(Activity home, String gig, int choice) throws Exception {
        // Opening the gig shows the brief dialog, which has to be dismissed before the submit
        // button is clicked; if it is not shown, the lookup returns null and this line throws.
        GigDetailFragment detail = openGig(home, gig);
        ((DialogFragment) fm(home).findFragmentByTag("BriefDialogFragment")).dismiss();
        click(home, R.id.gigSubmitPhotoButton);
        DialogFragment sources = (DialogFragment) fm(home).findFragmentByTag("PHOTO_SOURCE_DIALOG");
        ((AlertDialog) sources.getDialog()).getListView().performItemClick(null, choice, choice);
        settle();
        return detail;
    }

    /** Passes the upload wizard for g1 (its size row judged from the photo) and saves. */
    static JsonObject submit(Activity home) throws Exception {
        RequirementsFragment requirements = page(home, RequirementsFragment.class);
        ViewGroup rows = requirementRows(requirements, 2);
        // The first requirement row's checkbox must already be ticked, judged from the photo's
        // size, before the toolbar action moves on.
        assertTrue(((CheckBox) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).isChecked());
        menu(requirements, R.id.requirementsToolbar);
        PermissionsFragment permissions = page(home, PermissionsFragment.class);
        check(permissions, R.id.haveRightSwitch);
        check(permissions, R.id.noRadioButton);
        // The photo count taken before the final save lets awaitUpload wait for the new photo and
        // return its record.
        int before = photos().size();
        menu(permissions, R.id.permissionsToolbar);
        return awaitUpload(before);
    }

    /** Waits for the activity to start the given screen for a result, passing over others it started. */
    static ShadowActivity.IntentForResult started(Activity activity, Predicate<Intent> screen) throws Exception {
        ShadowActivity.IntentForResult[] found = {null};
        // Each poll takes the next started-for-result intent and keeps it only if the predicate
        // accepts it, so other screens started first are passed over and dropped.
        await(() -> (found[0] = shadowOf(activity).getNextStartedActivityForResult()) != null && screen.test(found[0].intent));
        return found[0];
    }

    /**
     * Counts the items in the gig's T1 tab grid; after a successful submit the tests expect 3.
     */
    static int leadingCount(GigDetailFragment detail) {
        return ((RecyclerView) detail.getChildFragmentManager().findFragmentByTag("T1").getView()
                .findViewById(R.id.staggeredGridView)).getAdapter().getItemCount();
    }

    @Test
    public void j19_aPhotoFromTheCloudPickerIsSubmittedToTheGig() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        GigDetailFragment detail = chooseSource(home, "Golden Hour Streets", 2);

        ShadowActivity.IntentForResult picker = started(home, sent -> sent.getComponent() != null
                && PickerActivity.class.getName().equals(sent.getComponent().getClassName()));
        // The picker is built from Home's intent, and its own request to the system is answered
        // with a 2400 by 1600 photo before its result is passed back to Home.
        PickerActivity cloud = Robolectric.buildActivity(PickerActivity.class, picker.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(cloud).getNextStartedActivityForResult();
        shadowOf(cloud).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(photo(2400, 1600)));
        shadowOf(home).receiveResult(picker.intent, shadowOf(cloud).getResultCode(), shadowOf(cloud).getResultIntent());

        // The upload runs off the main thread, so the test waits for the wizard fragment before
        // submitting.
        await(() -> fm(home).findFragmentByTag(PhotoUploadFragment.TAG) != null);
        JsonObject uploaded = submit(home);
        assertEquals("g1", uploaded.get("gig_id").getAsString());
        // A cloud-picked photo is stored under a key starting with "fs_", and the wizard must
        // close once it is saved.
        assertTrue(uploaded.get("key").getAsString().startsWith("fs_"));
        assertNull(fm(home).findFragmentByTag(PhotoUploadFragment.TAG));
        assertEquals(3, leadingCount(detail));
    }

    /** What the cloud picker broadcasts once its upload has ended. */
    static void uploadEnded(Activity home, String status, FileLink link) throws Exception {
        // Sends the local broadcast with the status and file link extras, then settles so any
        // toast or wizard shows before the test checks.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("com.filestack.android.BROADCAST_UPLOAD")
                .putExtra("status", status).putExtra("fileLink", link));
        settle();
    }

    @Test
    public void aCloudUploadEndingAfterHomeWasRebuiltOpensTheWizard() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        chooseSource(home, "Golden Hour Streets", 2);
        ShadowActivity.IntentForResult picker = started(home, sent -> sent.getComponent() != null
                && PickerActivity.class.getName().equals(sent.getComponent().getClassName()));
        PickerActivity cloud = Robolectric.buildActivity(PickerActivity.class, picker.intent).setup().get();
        // Home is recreated while the picker is open, so its result is delivered to the rebuilt
        // activity, which must still open the wizard.
        Activity rebuilt = recreate(home); // while the picker covers it
        ShadowActivity.IntentForResult system = shadowOf(cloud).getNextStartedActivityForResult();
        shadowOf(cloud).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(photo(2400, 1600)));
        shadowOf(rebuilt).receiveResult(picker.intent, shadowOf(cloud).getResultCode(), shadowOf(cloud).getResultIntent());
        await(() -> fm(rebuilt).findFragmentByTag(PhotoUploadFragment.TAG) != null);
    }

    @Test
    public void aCloudUploadThatFailsOrCannotBeStoredSaysSo() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        chooseSource(home, "Golden Hour Streets", 2);
        // Counts toasts first, as earlier steps may have shown some; each of the three endings
        // below must add exactly one.
        int toasts = ShadowToast.shownToastCount();
        uploadEnded(home, "failed", null);
        // The second case completes with a link the server does not hold, and the third completes
        // while the server is down; both fail when the app tries to use the file.
        uploadEnded(home, "completed", new FileLink("lost")); // a file the Filestack replacement does not hold
        serverDown();
        uploadEnded(home, "completed", new FileLink("lost"));
        serverUp();
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
        assertEquals(home.getString(R.string.unable_to_access_photo), ShadowToast.getTextOfLatestToast());
        assertNull(fm(home).findFragmentByTag(PhotoUploadFragment.TAG));
    }

    @Test
    public void j19_aPhotoFromTheCameraIsSubmittedToTheGig() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        // The camera and storage permissions are granted up front so choosing the camera does not
        // stop at a permission request.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GigDetailFragment detail = chooseSource(home, "Golden Hour Streets", 0);

        ShadowActivity.IntentForResult camera = started(home, sent -> MediaStore.ACTION_IMAGE_CAPTURE.equals(sent.getAction()));
        // The camera app stores the shot in the media row it was given.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The DATA column of the media row gives the file path the camera was told to write, so
        // the test copies a 2000 by 1500 photo there and replies with an empty result intent.
        try (Cursor row = home.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            Files.copy(new File(photo(2000, 1500).getPath()).toPath(), file.toPath());
        }
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        await(() -> fm(home).findFragmentByTag(PhotoUploadFragment.TAG) != null);
        JsonObject uploaded = submit(home);
        assertEquals("g1", uploaded.get("gig_id").getAsString());
        // The stored width must be 2000, the width of the photo written to the camera's file.
        assertEquals(2000, uploaded.get("width").getAsInt());
        assertNull(fm(home).findFragmentByTag(PhotoUploadFragment.TAG));
        assertEquals(3, leadingCount(detail));
    }
}
