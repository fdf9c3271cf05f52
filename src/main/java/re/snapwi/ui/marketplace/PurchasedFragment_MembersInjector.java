/*
 * Static setters write ImagesService and Picasso straight into PurchasedFragment's package-visible
 * injected fields.
 */
package re.snapwi.ui.marketplace;

import com.squareup.picasso.Picasso;

import re.snapwi.rest.ImagesService;

public final class PurchasedFragment_MembersInjector {
  public static void injectService(PurchasedFragment instance, ImagesService service) {
    instance.service = service;
  }

  public static void injectPicasso(PurchasedFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
