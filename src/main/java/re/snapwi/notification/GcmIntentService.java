/*
 * Handles a push intent handed over by the wakeful receiver, and shows a notification only when
 * the extras are non-empty and GCM classifies the intent as a regular message. The "default" extra
 * becomes the notification text. Its tap intent opens HomeActivity with a view code picked by
 * keyword matching on the lowercased text. completeWakefulIntent runs after these checks whatever
 * their outcome, releasing the wake lock taken by startWakefulService.
 */
package re.snapwi.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import re.snapwi.android.R;
import re.snapwi.ui.HomeActivity;

import timber.log.Timber;

public class GcmIntentService extends IntentService {
    public static final String TAG = GcmIntentService.class.getSimpleName();

    public GcmIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Timber.i(extras.toString());
                // Only the "default" extra is shown; a message without it arrives here as null and
                // is dropped by sendNotification.
                sendNotification(extras.getString("default"));
            }
        }
        // Without this call the partial wake lock acquired by the receiver would stay held after
        // the work finishes.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(String msg) {
        if(msg == null)
            return;
        NotificationManager mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.setAction("PushNotificationAction");
        // For example, "Someone liked your photo" is lowercased, matches "liked" and stores view
        // code 4; text with no keyword stores -1.
        notificationIntent.putExtra("ViewToDisplay",
                matchMessageToView(msg.toLowerCase()));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so the latest view code wins.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this).
                setSmallIcon(R.drawable.ic_notification_logo).
                setContentTitle(getString(R.string.app_name)).
                setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).
                setContentText(msg).
                setAutoCancel(true).
                setContentIntent(contentIntent);
        // The fixed id 1 makes each new push replace the previous notification rather than stack
        // beside it.
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * The checks run in order and contains is case-sensitive, so callers pass lowercased text. A
     * message with both "request" and "liked" yields 5, and one with no match yields -1.
     */
    public int matchMessageToView(String pnMessage) {
        if(pnMessage.contains("work with you"))
            return 2;
        else if(pnMessage.contains("nominated") ||
                pnMessage.contains("request") ||
                pnMessage.contains("marketplace"))
            return 5;
        else if(pnMessage.contains("followed") ||
                pnMessage.contains("liked") ||
                pnMessage.contains("removed"))
            return 4;
        return -1; //Default view
    }
}
