/*
 * Stores a given LandingPresenter in a LandingFragment's package-visible presenter field.
 */
package re.snapwi.ui.landing;

import re.snapwi.presenter.LandingPresenter;

public final class LandingFragment_MembersInjector {
  public static void injectPresenter(LandingFragment instance, LandingPresenter presenter) {
    instance.presenter = presenter;
  }
}
