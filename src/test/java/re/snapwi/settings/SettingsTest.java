/*
 * Exercises the settings screen, reached from the drawer, for push, sign-out, the help pages,
 * feedback and rating. Before each test the device gets the Android id phone-1, which the stub
 * server uses as the key of its devices map, so a push toggle can be checked by reading that
 * device's record. togglePush clicks the switch, expects the progress fragment, runs the services
 * the app started and waits for the progress to close; sign-out with push on goes the same way
 * before Home finishes. runStartedServices is public and also used by other tests to run started
 * services as the system would.
 */
package re.snapwi.settings;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;

import com.facebook.AccessToken;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import re.snapwi.JobCase;
import re.snapwi.android.R;
import re.snapwi.ui.LandingActivity;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.SettingsFragment;
import re.snapwi.ui.WebviewFragment;
import re.snapwi.util.IntentUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: the settings screen. */
public class SettingsTest extends JobCase {

    @Before
    public void device() {
        // The stub server keys registered devices by this Android id, so the tests below read
        // server.state().devices.get("phone-1").
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        prefs().setSeenBrand();
    }

    @Test
    public void pushSwitchTurnsPushOnAndOff() throws Exception {
        signIn("sam", "shooter22");
        Activity home = openSettings(launch());
        // Turning push on registers the device with notifications set to 1 for Sam (user 2);
        // turning it off again keeps the record but sets notifications to 0.
        togglePush(home);
        JsonObject device = server.state().devices.get("phone-1");
        assertEquals(1, device.get("notifications").getAsInt());
        assertEquals(2, device.get("user_id").getAsInt());
        assertTrue(pushSwitch(home).isChecked());

        togglePush(home);
        assertEquals(0, server.state().devices.get("phone-1").get("notifications").getAsInt());
        assertFalse(pushSwitch(home).isChecked());
    }

    @Test
    public void refusedRegistrationTurnsTheSwitchBack() throws Exception {
        // A device without an id: the server refuses it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        signIn("sam", "shooter22");
        Activity home = openSettings(launch());
        togglePush(home);
        assertEquals(home.getString(R.string.unable_to_set_notifications), ShadowToast.getTextOfLatestToast());
        assertFalse(pushSwitch(home).isChecked());
        // The refusal must leave no device on the server, a toast and the switch turned back off.
        assertTrue(server.state().devices.isEmpty());
    }

    @Test
    public void signOutWithPushOnUnregistersTheDevice() throws Exception {
        signIn("sam", "shooter22");
        Activity home = openSettings(launch());
        togglePush(home);
        // With push on, sign-out first unregisters the device through a service, so progress shows
        // and Home finishes only after that service has run.
        click(home, R.id.settingsSignOut);
        assertTrue(progressShown(home));
        runStartedServices();
        await(home::isFinishing);
        assertEquals(0, server.state().devices.get("phone-1").get("notifications").getAsInt());
        assertSignedOut(home);
    }

    @Test
    public void signOutWithPushOffClearsTheSession() throws Exception {
        signIn("sam", "shooter22");
        // A Facebook access token is set so the test can check that sign-out clears it as well.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "100000000000002"));
        Activity home = openSettings(launch());
        click(home, R.id.settingsSignOut);
        // With push off no service is started and Home finishes at once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(home.isFinishing());
        assertNull(AccessToken.getCurrentAccessToken());
        assertSignedOut(home);
    }

    @Test
    public void pagesFeedbackAndRating() throws Exception {
        signIn("sam", "shooter22");
        Activity home = openSettings(launch());
        click(home, R.id.settingsFAQTextView);
        // Each page opens as a fragment in android.R.id.content, and back() checks that pressing
        // back removes it before the next one is opened.
        assertTrue(shown(home, android.R.id.content) instanceof WebviewFragment.FaqFragment);
        back(home);
        click(home, R.id.settingsLegal);
        assertTrue(shown(home, android.R.id.content) instanceof WebviewFragment.TosFragment);
        back(home);
        click(home, R.id.settingsLeveling);
        assertTrue(shown(home, android.R.id.content) instanceof WebviewFragment.LevelingFragment);
        back(home);

        click(home, R.id.settingsFeedback);
        // Feedback is checked through the last log line under the Intercom tag, which must start
        // with "messenger".
        assertTrue(ShadowLog.getLogsForTag("Intercom").get(ShadowLog.getLogsForTag("Intercom").size() - 1).msg.startsWith("messenger"));

        click(home, R.id.rateSnapwire);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Rating opens a chooser whose inner intent points at IntentUtils.PLAY_STORE.
        assertEquals(IntentUtils.PLAY_STORE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    /**
     * A signed-out state means Landing was started, the stored auth header is empty, no profile is
     * kept, and a fresh launch() now lands on LandingActivity.
     */
    private static void assertSignedOut(Activity home) throws Exception {
        assertEquals(LandingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().isUserAuthorized());
        assertEquals("", prefs().getAuthHeader());
        assertNull(prefs().getProfile());
        assertEquals(LandingActivity.class, launch().getClass());
    }

    /**
     * The progress fragment must show right after the click, and the wait ends only when it has
     * gone, so the service's result has been applied to the switch.
     */
    private static void togglePush(Activity home) throws Exception {
        click(home, R.id.notificationsSwitch);
        assertTrue(progressShown(home));
        runStartedServices();
        await(() -> !progressShown(home));
    }

    private static SwitchCompat pushSwitch(Activity home) {
        return (SwitchCompat) home.findViewById(R.id.notificationsSwitch);
    }

    private static void back(Activity home) throws InterruptedException {
        home.onBackPressed();
        settle();
        assertNull(shown(home, android.R.id.content));
    }

    static Activity openSettings(Activity home) throws Exception {
        // Settings is drawer position 7; openDrawerItem's result must be a SettingsFragment.
        assertTrue(openDrawerItem(home, 7) instanceof SettingsFragment);
        return home;
    }

    static boolean progressShown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(ProgressFragment.TAG) != null;
    }

    /** Runs the services the app started, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        // Loops until no started service is left, so a service started while another runs is run
        // too; each is built from the class named in its intent, created, and given onStartCommand
        // with flags 0 and start id 1.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent)
                    .create().startCommand(0, 1);
        }
    }
}
