/*
 * Static setters assign ImagesService and Picasso into PremiumFragment's package-visible injected
 * fields, without any checks.
 */
package re.snapwi.ui.marketplace;

import com.squareup.picasso.Picasso;

import re.snapwi.rest.ImagesService;

public final class PremiumFragment_MembersInjector {
  public static void injectService(PremiumFragment instance, ImagesService service) {
    instance.service = service;
  }

  public static void injectPicasso(PremiumFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
