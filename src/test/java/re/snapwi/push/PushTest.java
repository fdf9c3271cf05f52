/*
 * Checks that a push message delivered as a GCM broadcast ends as a notification titled with the
 * app name and carrying the message text, and that tapping it brings Home to the screen the
 * message is about. push sends the broadcast and then runs any service the app started,
 * notifications reads what the notification manager now holds, and tap fires the notification's
 * pending intent and hands the resulting intent to the running Home. A worker-offer message leads
 * to the gigs screen and a marketplace nomination to the marketplace. A push for a user who is not
 * signed in starts no service and shows nothing.
 */
package re.snapwi.push;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import re.snapwi.JobCase;
import re.snapwi.android.R;
import re.snapwi.settings.SettingsTest;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.gig.GigsFragment;
import re.snapwi.ui.marketplace.MarketplaceFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: a push message becomes a notification whose tap opens Home on the drawer screen it names. */
public class PushTest extends JobCase {

    @Test
    public void notificationTapOpensTheNamedScreen() throws Exception {
        signIn("sam", "shooter22");
        prefs().setSeenBrand();
        Activity home = launch();
        push("Northwind Outfitters wants to work with you");

        // Notifications may be posted after the service returns, so the test waits for the first
        // one.
        await(() -> !notifications().isEmpty());
        Notification notification = notifications().get(0);
        assertEquals(home.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Northwind Outfitters wants to work with you", notification.extras.getString(Notification.EXTRA_TEXT));

        tap(home, notification);
        assertTrue(shown(home, R.id.container) instanceof GigsFragment);

        push("Your photo Harbour Dawn was nominated for the Marketplace");
        // Waits until the first listed notification carries the second message, so the tap below
        // uses it and not the first one.
        await(() -> notifications().get(0).extras.getString(Notification.EXTRA_TEXT).contains("nominated"));
        tap(home, notifications().get(0));
        assertTrue(shown(home, R.id.container) instanceof MarketplaceFragment);
    }

    private static void tap(Activity home, Notification notification) throws Exception {
        // Sending the content intent records the activity it starts on the application's shadow,
        // which is read next.
        notification.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // Home is singleTop and on top, so the system hands it the intent.
        new Instrumentation().callActivityOnNewIntent(home, tap);
        settle();
    }

    @Test
    public void pushForASignedOutUserIsDropped() throws Exception {
        // No signIn here, so the receiver must start no service and no notification may be posted.
        push("Someone liked your photo");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(notifications().isEmpty());
    }

    /** Delivers a GCM message as the system does, and runs the service the receiver starts. */
    private static void push(String message) throws Exception {
        // The message text travels in the "default" extra of a GCM receive broadcast; the services
        // the receiver starts are then run by hand, as Robolectric only records them.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("default", message));
        settle();
        SettingsTest.runStartedServices();
        settle();
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
