/*
 * Assigns each of PermissionsFragment's three @Inject dependencies directly to its package-visible
 * field, one static method per field.
 */
package re.snapwi.ui.upload;

import com.squareup.picasso.Picasso;

import re.snapwi.controller.PhotoUploadController;
import re.snapwi.rest.ImagesService;

public final class PermissionsFragment_MembersInjector {
  public static void injectPicasso(PermissionsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectController(PermissionsFragment instance, PhotoUploadController controller) {
    instance.controller = controller;
  }

  public static void injectService(PermissionsFragment instance, ImagesService service) {
    instance.service = service;
  }
}
