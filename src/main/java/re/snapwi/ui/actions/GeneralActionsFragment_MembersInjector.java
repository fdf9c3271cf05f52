/*
 * Each method writes one dependency, the ActionService or the Picasso instance, straight into the
 * matching package-private field of the fragment.
 */
package re.snapwi.ui.actions;

import com.squareup.picasso.Picasso;

import re.snapwi.rest.ActionService;

public final class GeneralActionsFragment_MembersInjector {
  public static void injectService(GeneralActionsFragment instance,
      ActionService service) {
    instance.service = service;
  }

  public static void injectPicasso(GeneralActionsFragment instance,
      Picasso picasso) {
    instance.picasso = picasso;
  }
}
