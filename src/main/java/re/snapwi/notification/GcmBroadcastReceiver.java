package re.snapwi.notification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.cache.UserPreferences;

/**
 * This {@code WakefulBroadcastReceiver} takes care of creating and managing a
 * partial wake lock for your app. It passes off the work of processing the GCM
 * message to an {@code IntentService}, while ensuring that the device does not
 * go back to sleep in the transition. The {@code IntentService} calls
 * {@code GcmBroadcastReceiver.completeWakefulIntent()} when it is ready to
 * release the wake lock.
 */


public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    /**
     * Field injection writes this directly from the injector in the same package, so it cannot be
     * private.
     */
    @Inject
    UserPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((App) context.getApplicationContext()).component().inject(this);
        if(prefs.isUserAuthorized()) {
            String packageName = context.getPackageName();
            intent.setComponent(new ComponentName(packageName, GcmIntentService.class.getName()));
            // The wake lock taken here is released by GcmIntentService through
            // completeWakefulIntent; when the user is not authorized, the message is dropped and
            // the result code is left unchanged.
            startWakefulService(context, intent);
            setResultCode(Activity.RESULT_OK);
        }
    }
}
