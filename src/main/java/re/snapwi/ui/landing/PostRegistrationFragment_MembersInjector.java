/*
 * Sets the two @Inject fields of PostRegistrationFragment by direct assignment, which works
 * because it shares their package.
 */
package re.snapwi.ui.landing;

import com.squareup.picasso.Picasso;

import re.snapwi.presenter.PostRegistrationPresenter;

public final class PostRegistrationFragment_MembersInjector {

  public static void injectPresenter(PostRegistrationFragment instance, PostRegistrationPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectPicasso(PostRegistrationFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
