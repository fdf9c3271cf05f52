/*
 * Assigns the ImagesService and Picasso instances straight into PhotoGalleryFragment's
 * package-visible fields, one static method per field.
 */
package re.snapwi.ui.gallery;

import com.squareup.picasso.Picasso;

import re.snapwi.rest.ImagesService;

public final class PhotoGalleryFragment_MembersInjector {
  public static void injectService(PhotoGalleryFragment instance, ImagesService service) {
     instance.service = service;
  }

  public static void injectPicasso(PhotoGalleryFragment instance, Picasso picasso) {
     instance.picasso = picasso;
  }
}
