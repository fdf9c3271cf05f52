/*
 * Assigns the Picasso instance to the fragment's package-visible field, which is why picasso isn't
 * private.
 */
package re.snapwi.ui.brand;

import com.squareup.picasso.Picasso;

public final class SuggestedBrandDialogFragment_MembersInjector {
  public static void injectPicasso(
      SuggestedBrandDialogFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
