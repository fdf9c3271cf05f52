/*
 * Setter helpers that assign ProfileFollowersFragment's three @Inject fields directly, which
 * requires those fields to be non-private and this class to share their package.
 */
package re.snapwi.ui.profile;

import com.squareup.picasso.Picasso;

import re.snapwi.cache.SessionController;
import re.snapwi.rest.UserService;

public final class ProfileFollowersFragment_MembersInjector {
  public static void injectSession(ProfileFollowersFragment instance, SessionController session) {
    instance.session = session;
  }

  public static void injectService(ProfileFollowersFragment instance, UserService service) {
    instance.service = service;
  }

  public static void injectPicasso(ProfileFollowersFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
