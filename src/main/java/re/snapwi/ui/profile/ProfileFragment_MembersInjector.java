/*
 * Static setters that place the user id, presenter, photo controller, image loader and menu
 * handler into ProfileFragment's package-visible fields. onCreateView reads presenter,
 * menuHandler, controller and userId, so the onAttach injection must set all of them before the
 * view is created.
 */
package re.snapwi.ui.profile;

import com.squareup.picasso.Picasso;

import re.snapwi.controller.ChoicePhotoController;
import re.snapwi.presenter.ProfilePresenter;

public final class ProfileFragment_MembersInjector {
    public static void injectUserId(ProfileFragment instance, Integer userId) {
        instance.userId = userId;
    }

    public static void injectPresenter(ProfileFragment instance, ProfilePresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectController(ProfileFragment instance, ChoicePhotoController controller) {
        instance.controller = controller;
    }

    public static void injectPicasso(ProfileFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    public static void injectMenuHandler(ProfileFragment instance, ToolbarMenuHandler menuHandler) {
        instance.menuHandler = menuHandler;
    }
}
