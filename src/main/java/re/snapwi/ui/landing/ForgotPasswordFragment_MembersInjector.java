/*
 * Stores a given AccountService in a ForgotPasswordFragment's package-visible service field.
 */
package re.snapwi.ui.landing;

import re.snapwi.rest.AccountService;

public final class ForgotPasswordFragment_MembersInjector {
  public static void injectService(ForgotPasswordFragment instance, AccountService service) {
    instance.service = service;
  }
}
