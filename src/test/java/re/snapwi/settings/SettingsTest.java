package re.snapwi.settings;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import re.snapwi.JobCase;
import re.snapwi.android.R;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.SettingsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: the settings screen. */
@Config(shadows = {SettingsTest.RealTabHost.class, SettingsTest.RealTabSpec.class})
public class SettingsTest extends JobCase {

    /**
     * Robolectric's own TabHost shadow finds no TabWidget in a view not yet attached to an
     * activity, which every tab screen built in onCreateView meets: the real TabHost runs, as on a phone.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
    }

    @Test
    public void pushOnRegistersTheDevice() throws Exception {
        signIn("sam", "shooter22");
        Activity home = openSettings(launch());
        click(home, R.id.notificationsSwitch);
        assertTrue(progressShown(home));
        runStartedServices();
        await(() -> !progressShown(home));
        JsonObject device = server.state().devices.get("phone-1");
        assertEquals(1, device.get("notifications").getAsInt());
        assertEquals(2, device.get("user_id").getAsInt());
        assertTrue(((SwitchCompat) home.findViewById(R.id.notificationsSwitch)).isChecked());
    }

    static Activity openSettings(Activity home) throws Exception {
        ListView drawer = (ListView) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.homeDrawerFragment).getView();
        drawer.performItemClick(null, 7, 7);
        settle();
        assertTrue(shown(home, R.id.container) instanceof SettingsFragment);
        return home;
    }

    static boolean progressShown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(ProgressFragment.TAG) != null;
    }

    /** Runs the services the app started, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent)
                    .create().startCommand(0, 1);
        }
    }
}
