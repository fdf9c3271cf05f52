/*
 * Static setters that store an ImagesService and a Picasso into SelectFragment's package-visible
 * injected fields.
 */
package re.snapwi.ui.marketplace;

import com.squareup.picasso.Picasso;

import re.snapwi.rest.ImagesService;

public final class SelectFragment_MembersInjector {
  public static void injectService(SelectFragment instance, ImagesService service) {
    instance.service = service;
  }

  public static void injectPicasso(SelectFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
