/*
 * Runs push registration and unregistration on the IntentService worker thread, away from the main
 * thread. The two static starters build explicit intents tagged with an action, and registration
 * also carries the notifications flag. onHandleIntent injects a PnRegistrationController through a
 * subcomponent built with PushNotificationsModule. It then dispatches on the action, and the
 * controller's blocking network calls and retry sleeps run there.
 */
package re.snapwi.notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import re.snapwi.App;

/*
 * This class registers application with Google Cloud Messaging and
 * then registers client's device/user with snapwi app.
 */


public class PnRegisterIntentService extends IntentService {
    /**
     * Passed to the IntentService constructor, which uses it to name the worker thread.
     */
    public static final String TAG = PnRegisterIntentService.class.getName();
    /**
     * These keys tie the intents built by the static starters to the checks in onHandleIntent.
     */
    private static final String REGISTRATION_ACTION = "RegistrationAction";
    private static final String UNREGISTER_ACTION = "UnregisterAction";
    private static final String TURN_ON_NOTIFICATIONS_KEY = "TurnOnNotificationsKey";

    public static void startDeviceRegistration(Context context, boolean turnOnNotifications) {
        Intent intent = new Intent(context, PnRegisterIntentService.class);
        intent.setAction(REGISTRATION_ACTION);
        intent.putExtra(TURN_ON_NOTIFICATIONS_KEY, turnOnNotifications);
        context.startService(intent);
    }

    public static void unregisterDevice(Context context) {
        Intent intent = new Intent(context, PnRegisterIntentService.class);
        intent.setAction(UNREGISTER_ACTION);
        context.startService(intent);
    }

    @Inject
    PnRegistrationController controller;

    public PnRegisterIntentService() {
        super(TAG);
    }

    /**
     * Injection happens on every intent, before the action check, so controller is set whenever it
     * is used.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        ((App) getApplication()).
                component().
                plus(new PnRegistrationController.PushNotificationsModule()).
                inject(this);

        // Any action other than these two is ignored.
        if(intent.getAction().equals(REGISTRATION_ACTION)) {
            // A registration intent missing the flag defaults to turning notifications on.
            controller.registerDevice(intent.getBooleanExtra(TURN_ON_NOTIFICATIONS_KEY, true));
        } else if(intent.getAction().equals(UNREGISTER_ACTION)) {
            controller.unregisterDevice();
        }
    }
}
