/*
 * Static setters that store an ImagesService and a Picasso into FollowingPhotosFragment's
 * package-visible injected fields.
 */
package re.snapwi.ui.photographers;

import com.squareup.picasso.Picasso;

import re.snapwi.rest.ImagesService;

public final class FollowingPhotosFragment_MembersInjector {
  public static void injectService(FollowingPhotosFragment instance, ImagesService service) {
    instance.service = service;
  }

  public static void injectPicasso(FollowingPhotosFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
