/*
 * Assigns a Picasso instance to the package-visible picasso field of BriefDialogFragment.
 */
package re.snapwi.ui.gig;

import com.squareup.picasso.Picasso;

public final class BriefDialogFragment_MembersInjector {
  public static void injectPicasso(BriefDialogFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
