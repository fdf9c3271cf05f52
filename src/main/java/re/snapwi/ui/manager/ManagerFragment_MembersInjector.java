/*
 * Static setters store the service, Picasso and controller into ManagerFragment's package-visible
 * injected fields. They only assign, so a null argument leaves the field null.
 */
package re.snapwi.ui.manager;

import com.squareup.picasso.Picasso;

import re.snapwi.controller.PhotoServiceController;
import re.snapwi.rest.ImagesService;

public final class ManagerFragment_MembersInjector {
  public static void injectService(ManagerFragment instance, ImagesService service) {
    instance.service = service;
  }

  public static void injectPicasso(ManagerFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectController(ManagerFragment instance, PhotoServiceController controller) {
    instance.controller = controller;
  }
}
