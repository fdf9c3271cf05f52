/*
 * Sets the fragment's service and picasso fields directly, with one static method per field that
 * takes the fragment and the value to assign.
 */
package re.snapwi.ui.upload;

import com.squareup.picasso.Picasso;

import re.snapwi.rest.FilepickerService;

public final class RequirementsFragment_MembersInjector {
  public static void injectService(RequirementsFragment instance, FilepickerService service) {
    instance.service = service;
  }

  public static void injectPicasso(RequirementsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
