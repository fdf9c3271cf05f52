/*
 * Assigns each of LeaderboardFragment's injected fields directly on a given instance through
 * static methods, which relies on those fields being package-visible.
 */
package re.snapwi.ui.photographers;

import com.squareup.picasso.Picasso;

import re.snapwi.cache.SessionController;
import re.snapwi.rest.UserService;

public final class LeaderboardFragment_MembersInjector {
  public static void injectService(LeaderboardFragment instance, UserService service) {
    instance.service = service;
  }

  public static void injectPicasso(LeaderboardFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectSession(LeaderboardFragment instance, SessionController session) {
    instance.session = session;
  }
}
