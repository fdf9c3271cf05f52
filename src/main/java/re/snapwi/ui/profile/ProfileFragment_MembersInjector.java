package re.snapwi.ui.profile;

import com.squareup.picasso.Picasso;

import re.snapwi.controller.ChoicePhotoController;
import re.snapwi.presenter.ProfilePresenter;

/**
 * Writes each dependency straight into ProfileFragment's package-private fields. userId is an
 * Integer field, so the value is stored as passed, including null.
 */
public final class ProfileFragment_MembersInjector {
    public static void injectUserId(ProfileFragment instance, Integer userIdProvider) {
        instance.userId = userIdProvider;
    }

    public static void injectPresenter(ProfileFragment instance, ProfilePresenter presenterProvider) {
        instance.presenter = presenterProvider;
    }

    public static void injectController(ProfileFragment instance, ChoicePhotoController controllerProvider) {
        instance.controller = controllerProvider;
    }

    public static void injectPicasso(ProfileFragment instance, Picasso picassoProvider) {
        instance.picasso = picassoProvider;
    }

    public static void injectMenuHandler(ProfileFragment instance, ToolbarMenuHandler menuHandlerProvider) {
        instance.menuHandler = menuHandlerProvider;
    }
}
