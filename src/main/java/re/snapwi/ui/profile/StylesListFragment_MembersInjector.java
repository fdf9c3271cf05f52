/*
 * Static setter that writes the injected UserService into the dialog's package-visible field.
 */
package re.snapwi.ui.profile;

import re.snapwi.rest.UserService;

public final class StylesListFragment_MembersInjector {
  public static void injectService(
      StylesListFragment instance, UserService service) {
    instance.service = service;
  }
}
