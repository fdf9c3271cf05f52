/*
 * Assigns the fragment's three injected fields, one static setter each, so the injector can fill
 * them without a constructor.
 */
package re.snapwi.ui.gig;

import com.squareup.picasso.Picasso;

import re.snapwi.controller.ChoicePhotoController;
import re.snapwi.presenter.GigDetailPresenter;

public final class GigDetailFragment_MembersInjector {
  public static void injectPicasso(GigDetailFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectPresenter(GigDetailFragment instance, GigDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectController(GigDetailFragment instance, ChoicePhotoController controller) {
    instance.controller = controller;
  }
}
