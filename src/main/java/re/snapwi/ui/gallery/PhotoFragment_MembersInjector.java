/*
 * Sets the injected Picasso on a PhotoFragment by writing its package-visible field.
 */
package re.snapwi.ui.gallery;

import com.squareup.picasso.Picasso;

public final class PhotoFragment_MembersInjector {
  public static void injectPicasso(PhotoFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
