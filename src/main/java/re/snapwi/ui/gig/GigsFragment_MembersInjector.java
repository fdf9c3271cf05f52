/*
 * Static setters, one for each injected field of GigsFragment, each writing the given dependency
 * straight into that field. They do no checks, so a null argument leaves the field null.
 */
package re.snapwi.ui.gig;

import com.squareup.picasso.Picasso;

import re.snapwi.cache.SessionController;
import re.snapwi.cache.UserPreferences;
import re.snapwi.controller.RatingController;
import re.snapwi.rest.UserService;

public final class GigsFragment_MembersInjector {
  public static void injectService(GigsFragment instance, UserService service) {
    instance.service = service;
  }

  public static void injectPicasso(GigsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectSession(GigsFragment instance, SessionController session) {
    instance.session = session;
  }

  public static void injectRatingController(GigsFragment instance,
      RatingController ratingController) {
    instance.ratingController = ratingController;
  }

  public static void injectPrefs(GigsFragment instance, UserPreferences prefs) {
    instance.prefs = prefs;
  }
}
