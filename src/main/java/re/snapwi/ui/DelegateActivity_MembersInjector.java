/*
 * Copies the injected UserPreferences into a DelegateActivity's package-visible preferences field.
 */
package re.snapwi.ui;

import re.snapwi.cache.UserPreferences;

@SuppressWarnings("unused")
public final class DelegateActivity_MembersInjector {
  public static void injectPreferences(DelegateActivity instance,
      UserPreferences preferences) {
    instance.preferences = preferences;
  }
}
