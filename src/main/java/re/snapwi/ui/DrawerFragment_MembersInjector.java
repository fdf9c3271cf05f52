/*
 * Sets each of DrawerFragment's three injected fields, the preferences, Picasso and session
 * controller, one static method per field.
 */
package re.snapwi.ui;

import com.squareup.picasso.Picasso;

import re.snapwi.cache.SessionController;
import re.snapwi.cache.UserPreferences;

@SuppressWarnings("unused")
public final class DrawerFragment_MembersInjector {
  public static void injectPrefs(DrawerFragment instance,
      UserPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectPicasso(DrawerFragment instance,
      Picasso picasso) {
    instance.picasso = picasso;
  }

  /**
   * Assigns the session controller the drawer reads its profile from.
   */
  public static void injectSession(DrawerFragment instance,
      SessionController session) {
    instance.session = session;
  }
}
