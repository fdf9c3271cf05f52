/*
 * Static setters that store the session, image loader and user service into
 * ProfileFollowingFragment's package-visible fields. The fragment reads these from onAttach
 * onward, so its inject call must set all three.
 */
package re.snapwi.ui.profile;

import com.squareup.picasso.Picasso;

import re.snapwi.cache.SessionController;
import re.snapwi.rest.UserService;

public final class ProfileFollowingFragment_MembersInjector {
    public static void injectSession(ProfileFollowingFragment instance, SessionController session) {
        instance.session = session;
    }

    public static void injectPicasso(ProfileFollowingFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    public static void injectService(ProfileFollowingFragment instance, UserService service) {
        instance.service = service;
    }
}
