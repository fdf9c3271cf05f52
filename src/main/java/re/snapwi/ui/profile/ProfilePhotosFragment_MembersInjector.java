/*
 * Static setters that write the injected session controller, ImagesService and Picasso directly
 * into the fragment's package-visible fields, each call setting exactly one field.
 */
package re.snapwi.ui.profile;

import com.squareup.picasso.Picasso;

import re.snapwi.cache.SessionController;
import re.snapwi.rest.ImagesService;

public final class ProfilePhotosFragment_MembersInjector {
  public static void injectSession(
      ProfilePhotosFragment instance, SessionController session) {
    instance.session = session;
  }

  public static void injectService(
      ProfilePhotosFragment instance, ImagesService service) {
    instance.service = service;
  }

  public static void injectPicasso(
      ProfilePhotosFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
