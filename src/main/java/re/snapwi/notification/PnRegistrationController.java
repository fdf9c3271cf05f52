/*
 * Drives push registration in blocking steps. registerDevice does nothing on Amazon devices and
 * turns notifications off when Play Services is unavailable. Otherwise it reuses a stored GCM
 * registration id or fetches one with retries, then sends device JSON to the backend with retries
 * and posts a success or failure event. unregisterDevice sends the same JSON with notifications
 * off and posts a sticky result event. The nested module supplies the project number, content
 * resolver and GCM instance to the subcomponent that injects PnRegisterIntentService.
 */
package re.snapwi.notification;

import android.content.ContentResolver;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;
import de.greenrobot.event.EventBus;

import java.io.IOException;

import re.snapwi.android.R;
import re.snapwi.cache.UserPreferences;
import re.snapwi.io.Device;
import re.snapwi.rest.UserService;
import re.snapwi.util.Bus;
import re.snapwi.util.DeviceUtils;

import retrofit.RetrofitError;

/*
* This class controls GCM registration workflow.
* Controller coordinates registering device on GCM, registering user on Snapwi cloud and retrying
* the both requests on failures.
* */
public class PnRegistrationController {
    private final Context context;
    private final UserPreferences prefs;
    private final UserService service;
    private final EventBus bus;

    private final GoogleCloudMessaging gcm;
    private final String projectNumber;

    private final ContentResolver resolver;

    public PnRegistrationController(
            Context context,
            UserPreferences prefs,
            UserService service,
            GoogleCloudMessaging gcm,
            ContentResolver resolver,
            EventBus bus,
            String projectNumber) {
        this.prefs = prefs;
        this.service = service;
        this.gcm = gcm;
        this.resolver = resolver;
        this.projectNumber = projectNumber;
        this.bus = bus;
        this.context = context;
    }

    /**
     * The flag is sent to the backend, and it is saved locally only once the backend accepts the
     * device.
     */
    public void registerDevice(boolean turnOnNotifications) {
        boolean isAmazonDevice = DeviceUtils.isAmazonDevice();
        int playServiceCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        boolean isPlayServicesAvailable = playServiceCode == ConnectionResult.SUCCESS;
        // On an Amazon device nothing is stored and no event is posted.
        if(!isAmazonDevice) {
            if (isPlayServicesAvailable) {
                String regId = prefs.getRegistrationId();
                // An empty stored id means no earlier registration succeeded.
                if (regId.isEmpty()) {
                    regId = getRegIdFromGcm(gcm, projectNumber);
                    // When every GCM attempt fails the empty string is saved, so the next call
                    // tries GCM again.
                    prefs.saveRegistrationId(regId);
                }
                boolean isRegistered = false; // In case GCM is down.
                // With no id the backend is not contacted and a FailedEvent follows.
                if (!regId.isEmpty()) {
                    String json = getJsonDevice(regId, turnOnNotifications);
                    isRegistered = subscribeOnSnapwire(json, service);
                }
                if (isRegistered)
                    prefs.setPushNotifications(turnOnNotifications);
                bus.post(isRegistered ? new SuccessEvent() : new FailedEvent());
            } else {
                // Play Services missing: notifications are switched off locally and the raw status
                // code is reported.
                prefs.setPushNotifications(false);
                Bus.post(new PlayServicesMissingEvent(playServiceCode));
            }
        }
    }

    public void unregisterDevice() {
        String regId = prefs.getRegistrationId();
        boolean unregistered = false;
        // Without a stored id nothing is sent and the event reports false.
        if(!regId.isEmpty()) {
            String json = getJsonDevice(regId, false);
            unregistered = subscribeOnSnapwire(json, service);
        }
        // Sticky posting lets a subscriber that registers later still receive the last result.
        bus.postSticky(new UnregisteredEvent(unregistered));
    }

    /**
     * Registration and unregistration send the same Device shape; unregistration differs only by
     * the false notifications flag.
     */
    private String getJsonDevice(String regId, boolean turnOnNotifications) {
        Device device = DeviceUtils.getDevice(resolver, regId);
        device.setNotifications(turnOnNotifications);
        return new Gson().toJson(device);
    }

    /**
     * Up to three attempts, each waiting i seconds after an IOException; three failures wait 0, 1
     * and 2 seconds, then return the empty string.
     */
    static String getRegIdFromGcm(GoogleCloudMessaging gcm, String projectNumber) {
        final int RETRY_COUNT = 3;
        String regId = null; // Request may fail when there is not internet nearby.
        for(int i = 0; i < RETRY_COUNT && regId == null; ) {
            try {
                regId = gcm.register(projectNumber);
            } catch (IOException e) {
                // Wait for WiFi to turn on, if it's in progress.
                sleep(i);
                ++i;
            }
        }
        // Callers test for an empty string rather than null.
        return regId == null ? "" : regId;
    }

    /**
     * Both a rejected response and a RetrofitError wait i seconds before the next attempt. For
     * example, fail, fail, succeed waits 0 then 1 second and returns true. Three failures wait 0,
     * 1 and 2 seconds and return false.
     */
    static boolean subscribeOnSnapwire(String json, UserService service) {
        final int RETRY_COUNT = 3;
        boolean registered = false; // Request may fail when there is not internet nearby.
        for(int i = 0; i < RETRY_COUNT && !registered; ++i) {
            try {
                registered = service.registerDevice(json).isSuccessful();
                if(!registered) sleep(i);
            } catch (RetrofitError error) {
                // Wait for WiFi to turn on, if it's in progress,
                // or for Snapwi to become available again.
                sleep(i);
            }
        }
        return registered;
    }

    // Sleeps i seconds; the first retry follows immediately.
    static void sleep(int i) {
        long millis = 1000L * i;
        SystemClock.sleep(millis);
    }

    /**
     * Every value is derived from the Context supplied to these provider methods.
     */
    @Module
    public static class PushNotificationsModule {
        @Provides public String provideProjectNumber(Context context) {
            return context.getString(R.string.project_number);
        }

        @Provides public ContentResolver provideContentResolver(Context context) {
            return context.getContentResolver();
        }

        @Provides public GoogleCloudMessaging provideGcm(Context context) {
            return GoogleCloudMessaging.getInstance(context);
        }
    }

    /**
     * Built through plus(new PushNotificationsModule()) in PnRegisterIntentService, which is its
     * only injection target.
     */
    @Subcomponent(modules = { PushNotificationsModule.class })
    public interface PushNotificationsComponent {
        void inject(PnRegisterIntentService intentService);
    }

    public static class SuccessEvent {}

    public static class FailedEvent {}

    public static class UnregisteredEvent {
        /**
         * True only when the backend accepted the unregistering request.
         */
        public boolean unregisteredDevice;

        public UnregisteredEvent(boolean unregisteredDevice) {
            this.unregisteredDevice = unregisteredDevice;
        }
    }

    public static class PlayServicesMissingEvent {
        /**
         * Holds the status returned by isGooglePlayServicesAvailable, which is never
         * ConnectionResult.SUCCESS here.
         */
        int serviceCode;
        public PlayServicesMissingEvent (int serviceCode) {
            this.serviceCode = serviceCode;
        }
    }
}
