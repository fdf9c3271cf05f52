package re.snapwi.ui.profile;

import com.squareup.picasso.Picasso;

import re.snapwi.cache.SessionController;
import re.snapwi.rest.UserService;

/**
 * Writes each dependency straight into ProfileFollowingFragment's package-private fields.
 */
public final class ProfileFollowingFragment_MembersInjector {
    public static void injectSession(ProfileFollowingFragment instance, SessionController sessionProvider) {
        instance.session = sessionProvider;
    }

    public static void injectPicasso(ProfileFollowingFragment instance, Picasso picassoProvider) {
        instance.picasso = picassoProvider;
    }

    public static void injectService(ProfileFollowingFragment instance, UserService serviceProvider) {
        instance.service = serviceProvider;
    }
}
