/*
 * Tests the post-registration screen that follows email sign-up. signedUp submits
 * RegistrationTest's form and waits for PostRegistrationFragment. chooseStyles works the styles
 * dialog, and pickAvatar runs the cloud picker activity by hand and passes its result back. Done
 * should save the styles and avatar on the server's newest user and open Home; with no styles it
 * marks an error and stays. Back from this screen finishes the landing activity.
 */
package re.snapwi.landing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.filestack.android.PickerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import re.snapwi.JobCase;
import re.snapwi.android.R;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.landing.PostRegistrationFragment;
import re.snapwi.ui.profile.StylesListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static re.snapwi.landing.LoginTest.home;

/** J7 post-registration: photo styles, avatar from the cloud picker, save; and J8 back from it. */
public class PostRegistrationTest extends JobCase {

    private static Activity signedUp() throws Exception {
        Activity activity = RegistrationTest.fillForm("nia", "nia@example.com");
        click(activity, R.id.signUpButton);
        await(() -> shown(activity, R.id.container) instanceof PostRegistrationFragment);
        return activity;
    }

    private static JsonObject newUser() {
        // The newest account is read as the last entry of the server's user list.
        return server.state().users.get(server.state().users.size() - 1);
    }

    /** Opens the styles dialog, waits for the server's styles and checks the given positions. */
    private static void chooseStyles(Activity activity, int... positions) throws Exception {
        click(activity, R.id.postChooseStylesTextView);
        StylesListFragment styles = (StylesListFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("StylesListFragment");
        AlertDialog dialog = (AlertDialog) styles.getDialog();
        // The list is found by layout position: the retry button's grandparent is taken as the
        // container and its child at index 2 as the ListView, so a change to the dialog's layout
        // breaks this cast.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(R.id.retryButton).getParent().getParent()).getChildAt(2);
        // The adapter is only set once the server's styles have arrived, so clicks made before
        // that would have nothing to check.
        await(() -> list.getAdapter() != null);
        // Each click toggles the item at that position, with the position also passed as the row
        // id; in stylesAndAvatarAreSaved, positions 2 and 8 come out as Food and Travel.
        for (int position : positions) list.performItemClick(null, position, position);
        // The positive button confirms the choice, and settle lets the chosen styles be drawn as
        // rows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks a file in the cloud picker that the avatar opens, and hands its result back to the landing screen. */
    private static Uri pickAvatar(Activity activity) throws Exception {
        File file = File.createTempFile("avatar", ".png");
        // The temp file is removed when the JVM exits, so each run's avatar file does not pile up.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few bytes are written so the picked file is not empty.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Uri uri = Uri.fromFile(file);
        click(activity, R.id.postAvatarImageView);
        // The avatar tap starts the picker; its intent is kept so Robolectric can build the picker
        // from it and its result can be answered.
        Intent toPicker = shadowOf(activity).getNextStartedActivity();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, toPicker).setup().get();
        // The picker itself starts another activity, whose result is faked here as RESULT_OK
        // carrying the file's URI.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        // The picker's own result code and intent are then handed to the landing activity as the
        // answer to toPicker, as the system would deliver them.
        shadowOf(activity).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        return uri;
    }

    /** J7: checked styles show as rows; the picked avatar shows; Done saves both and opens Home. */
    @Test
    public void stylesAndAvatarAreSaved() throws Exception {
        Activity activity = signedUp();
        chooseStyles(activity, 2, 8);
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.postStylesContainer);
        // One row is added per checked style, in list order: two checks give two rows.
        assertEquals(2, rows.getChildCount());
        assertEquals("Food", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Travel", ((TextView) rows.getChildAt(1)).getText().toString());

        Uri avatar = pickAvatar(activity);
        ImageView avatarView = (ImageView) activity.findViewById(R.id.postAvatarImageView);
        // Picasso hands its result on after a delay, in the main looper's clock.
        await(() -> {
            // Each poll moves the main looper's clock on by 250 ms, so a delayed delivery runs
            // without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return avatarView.getDrawable() instanceof BitmapDrawable;
        });

        click(activity, R.id.postDoneButton);
        assertEquals(HomeActivity.class, home(activity).getClass());
        // The server stores photo_style as a JSON array in the order the styles were checked.
        assertEquals("[\"Food\",\"Travel\"]", newUser().get("photo_style").toString());
        // The saved avatar is the picked file's URI as a string.
        assertEquals(avatar.toString(), newUser().get("avatar").getAsString());
    }

    @Test
    public void doneWithoutStylesMarksChooseStyles() throws Exception {
        Activity activity = signedUp();
        click(activity, R.id.postDoneButton);

        assertNotNull(((TextView) activity.findViewById(R.id.postChooseStylesTextView)).getError());
        // A refused Done leaves the user's photo_style as an empty array on the server.
        assertEquals("[]", newUser().get("photo_style").toString());
        assertFalse(activity.isFinishing());

        chooseStyles(activity, 0);
        // Choosing a single style is enough to clear the error.
        assertNull(((TextView) activity.findViewById(R.id.postChooseStylesTextView)).getError());
    }

    /** J8: back from post-registration closes the landing screens rather than returning to the form. */
    @Test
    public void backClosesLanding() throws Exception {
        Activity activity = signedUp();
        activity.onBackPressed();
        // A single back press finishes the landing activity instead of returning to the sign-up
        // form.
        assertTrue(activity.isFinishing());
    }
}
