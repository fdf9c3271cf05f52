/*
 * Stores a given LoginPresenter in a LoginFragment's package-visible presenter field.
 */
package re.snapwi.ui.landing;

import re.snapwi.presenter.LoginPresenter;

public final class LoginFragment_MembersInjector {
  public static void injectPresenter(LoginFragment instance, LoginPresenter presenter) {
    instance.presenter = presenter;
  }
}
