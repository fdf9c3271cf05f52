/*
 * Writes HomeActivity's five injected dependencies into its package-visible fields, one static
 * method per field. These are the session controller, the user and image REST services, analytics
 * and shared preferences.
 */
package re.snapwi.ui;

import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;

import re.snapwi.cache.SessionController;
import re.snapwi.rest.ImagesService;
import re.snapwi.rest.UserService;

@SuppressWarnings("unused")
public final class HomeActivity_MembersInjector {
  public static void injectController(HomeActivity instance,
      SessionController controller) {
    instance.controller = controller;
  }

  public static void injectUserService(HomeActivity instance,
      UserService userService) {
    instance.userService = userService;
  }

  public static void injectAnalytics(HomeActivity instance,
      GoogleAnalytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * Plain Android SharedPreferences are injected here, not the UserPreferences wrapper.
   */
  public static void injectPreferences(HomeActivity instance,
      SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * The image REST service goes into the field named service, apart from userService.
   */
  public static void injectService(HomeActivity instance,
      ImagesService service) {
    instance.service = service;
  }
}
