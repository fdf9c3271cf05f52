/*
 * Static setters that assign the injected ImagesService and Picasso straight into the fragment's
 * package-visible fields, one field per call.
 */
package re.snapwi.ui.profile;

import com.squareup.picasso.Picasso;

import re.snapwi.rest.ImagesService;

public final class ProfileLikedFragment_MembersInjector {
  public static void injectService(
      ProfileLikedFragment instance, ImagesService service) {
    instance.service = service;
  }

  public static void injectPicasso(
      ProfileLikedFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
