/*
 * Assigns the given ActionService and Picasso straight to the fragment's package-private injected
 * fields, one method per field.
 */
package re.snapwi.ui.actions;

import com.squareup.picasso.Picasso;

import re.snapwi.rest.ActionService;

public final class SocialActionsFragment_MembersInjector {
  public static void injectService(SocialActionsFragment instance,
      ActionService service) {
    instance.service = service;
  }

  public static void injectPicasso(SocialActionsFragment instance,
      Picasso picasso) {
    instance.picasso = picasso;
  }
}
