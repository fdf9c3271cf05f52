/*
 * Assigns the given ActionService to the fragment's package-private service field directly.
 */
package re.snapwi.ui.actions;

import re.snapwi.rest.ActionService;

public final class ActionsTabFragment_MembersInjector {
  public static void injectService(ActionsTabFragment instance,
      ActionService service) {
    instance.service = service;
  }
}
