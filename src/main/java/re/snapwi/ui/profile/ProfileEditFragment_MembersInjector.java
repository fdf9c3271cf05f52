/*
 * Setter helpers that assign each of ProfileEditFragment's four @Inject fields directly; they
 * depend on package access, so those fields must stay non-private and this class must stay in the
 * same package.
 */
package re.snapwi.ui.profile;

import com.squareup.picasso.Picasso;

import re.snapwi.cache.SessionController;
import re.snapwi.controller.PhotoUploadController;
import re.snapwi.rest.UserService;

public final class ProfileEditFragment_MembersInjector {
  public static void injectPicasso(ProfileEditFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectService(ProfileEditFragment instance, UserService service) {
    instance.service = service;
  }

  public static void injectController(ProfileEditFragment instance, SessionController controller) {
    instance.controller = controller;
  }

  public static void injectPhotoUploadController(ProfileEditFragment instance, PhotoUploadController photoUploadController) {
    instance.photoUploadController = photoUploadController;
  }
}
