/*
 * Static setters, one per field, that store a UserService, a Picasso and a SessionController into
 * FeaturedFragment's package-visible injected fields.
 */
package re.snapwi.ui.photographers;

import com.squareup.picasso.Picasso;

import re.snapwi.cache.SessionController;
import re.snapwi.rest.UserService;

public final class FeaturedFragment_MembersInjector {
  public static void injectService(FeaturedFragment instance, UserService service) {
    instance.service = service;
  }

  public static void injectPicasso(FeaturedFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectSession(FeaturedFragment instance, SessionController session) {
    instance.session = session;
  }
}
