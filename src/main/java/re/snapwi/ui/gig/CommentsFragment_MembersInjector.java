/*
 * Assigns the UserService, Picasso and SessionController instances to the package-visible fields
 * of CommentsFragment, with one static method per field. Each method only stores its argument.
 */
package re.snapwi.ui.gig;

import com.squareup.picasso.Picasso;

import re.snapwi.cache.SessionController;
import re.snapwi.rest.UserService;

public final class CommentsFragment_MembersInjector {
  public static void injectService(CommentsFragment instance, UserService service) {
    instance.service = service;
  }

  public static void injectPicasso(CommentsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectSession(CommentsFragment instance, SessionController session) {
    instance.session = session;
  }
}
