/*
 * Stores a given FacebookLinkPresenter in a FacebookLinkFragment's package-visible presenter
 * field.
 */
package re.snapwi.ui.landing;

import re.snapwi.presenter.FacebookLinkPresenter;

public final class FacebookLinkFragment_MembersInjector {
  public static void injectPresenter(FacebookLinkFragment instance, FacebookLinkPresenter presenter) {
    instance.presenter = presenter;
  }
}
