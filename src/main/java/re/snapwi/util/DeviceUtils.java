/*
 * Reads device facts for crash reports and device registration. The Build fields are lowercased
 * once, at class load, with the English locale so the result does not depend on the device's
 * language. logDeviceStats attaches them as Crashlytics keys. getDevice builds a Device from the
 * ANDROID_ID, the push token, fixed app version strings, the model, the device name, the SDK level
 * and the default time zone.
 */
package re.snapwi.util;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import com.crashlytics.android.Crashlytics;

import java.util.Locale;
import java.util.TimeZone;

import re.snapwi.io.Device;

public class DeviceUtils {

  public static final String MANUFACTURER = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
  public static final String MODEL = Build.MODEL.toLowerCase(Locale.ENGLISH);
  public static final String TYPE = Build.TYPE.toLowerCase(Locale.ENGLISH);
  public static final String DEVICE = Build.DEVICE.toLowerCase(Locale.ENGLISH);
  public static final String ID = Build.ID.toLowerCase(Locale.ENGLISH);

  public static void logDeviceStats() {
    Crashlytics.setString("MANUFACTURER", MANUFACTURER);
    Crashlytics.setString("MODEL", MODEL);
    Crashlytics.setString("TYPE", TYPE);
    Crashlytics.setString("DEVICE", DEVICE);
    Crashlytics.setString("ID", ID);
  }

  public static boolean isAmazonDevice() {
    // Exact match against the lowercased manufacturer, so a value that only contains "amazon" does
    // not count.
    return MANUFACTURER.equals("amazon");
  }

  public static Device getDevice(ContentResolver contentResolver, String pushToken) {
    final String androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    // The push service is always set to GCM and development is always false, whatever the build.
    return new Device().setUniqueId(androidId)
                       .setGcmAsPushService()
                       .setRegistrationId(pushToken)
                       .setAppMajorVersion("1.7.1")
                       .setAppMinorVersion("67")
                       .setDevelopment(false)
                       .setModel(MODEL)
                       .setName(DEVICE)
                       .setSystemVersion(Build.VERSION.SDK_INT)
                       .setSystemName("Android")
                       .setTimezone(TimeZone.getDefault().getID());

  }
}
