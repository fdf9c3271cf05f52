/*
 * Sets App's prefs field, which onCreate reads to count logged-in launches.
 */
package re.snapwi;

import re.snapwi.cache.UserPreferences;

public final class App_MembersInjector {
  public static void injectPrefs(App instance, UserPreferences prefs) {
    instance.prefs = prefs;
  }
}
