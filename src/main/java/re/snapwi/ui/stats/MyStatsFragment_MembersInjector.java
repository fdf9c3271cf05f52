/*
 * Static setters that assign each injected dependency straight into the matching field of
 * MyStatsFragment, one method per @Inject field.
 */
package re.snapwi.ui.stats;

import com.squareup.picasso.Picasso;

import re.snapwi.cache.SessionController;
import re.snapwi.rest.UserService;

public final class MyStatsFragment_MembersInjector {
  public static void injectSession(MyStatsFragment instance, SessionController session) {
    instance.session = session;
  }

  public static void injectPicasso(MyStatsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectService(MyStatsFragment instance, UserService service) {
    instance.service = service;
  }
}
