/*
 * Sets the image service and picasso fields on a GigPhotosFragment through static setters.
 */
package re.snapwi.ui.gig;

import com.squareup.picasso.Picasso;

import re.snapwi.rest.ImagesService;

public final class GigPhotosFragment_MembersInjector {
  public static void injectService(GigPhotosFragment instance, ImagesService service) {
    instance.service = service;
  }

  public static void injectPicasso(GigPhotosFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
