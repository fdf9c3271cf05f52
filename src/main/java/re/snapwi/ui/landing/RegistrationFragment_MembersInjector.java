/*
 * Sets RegistrationFragment's service and preferences fields by direct assignment, which works
 * because it shares their package.
 */
package re.snapwi.ui.landing;

import re.snapwi.cache.UserPreferences;
import re.snapwi.rest.AccountService;

public final class RegistrationFragment_MembersInjector {

  public static void injectService(RegistrationFragment instance, AccountService service) {
    instance.service = service;
  }

  public static void injectPreferences(RegistrationFragment instance, UserPreferences preferences) {
    instance.preferences = preferences;
  }
}
