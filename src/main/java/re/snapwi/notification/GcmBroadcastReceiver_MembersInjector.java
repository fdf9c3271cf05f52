/*
 * Assigns the given UserPreferences straight to the receiver's package-visible prefs field.
 */
package re.snapwi.notification;

import re.snapwi.cache.UserPreferences;

public final class GcmBroadcastReceiver_MembersInjector {
  public static void injectPrefs(GcmBroadcastReceiver instance, UserPreferences prefs) {
    instance.prefs = prefs;
  }
}
