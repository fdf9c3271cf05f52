/*
 * Loads and shows a user profile. The constructor decides whether the profile is the logged-in
 * user's own and takes it from the session or from the saved bundle. restoreState then either
 * reports a known profile or starts a fetch, and ProfileCallback events bring back fetch, refresh
 * and cover-image results. Handlers run while the presenter is registered between onResume and
 * onPause, and they share the profile and isFetchingProfile fields. ProfileModule picks the user
 * id, toolbar handler and photo controller depending on whether the profile is the user's own.
 */
package re.snapwi.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

import de.greenrobot.event.EventBus;

import icepick.Icepick;

import re.snapwi.cache.SessionController;
import re.snapwi.controller.ChoicePhotoController;
import re.snapwi.controller.ProfileChoicePhotoController;
import re.snapwi.controller.StubChoicePhotoController;
import re.snapwi.event.ProfileEditEvent;
import re.snapwi.event.UpdateProfileEvent;
import re.snapwi.io.Profile;
import re.snapwi.rest.ProfileCallback;
import re.snapwi.rest.UserService;
import re.snapwi.ui.profile.MyToolbarMenuHandler;
import re.snapwi.ui.profile.ProfileFragment;
import re.snapwi.ui.profile.TheirToolbarHandler;
import re.snapwi.ui.profile.ToolbarMenuHandler;
import re.snapwi.util.Bus;
import re.snapwi.util.ProfileUtils;

public class ProfilePresenter {

    private final EventBus bus;
    private final UserService service;
    private final ProfileListener listener;
    private final boolean isSelf;

    Integer userId;
    Profile profile;

    /**
     * Set when the initial fetch starts and cleared by a FetchEvent or RefreshEvent, so
     * restoreState and refresh requests do not start a second request.
     */
    boolean isFetchingProfile;
    private ProfileUtils.BasicProfile basicProfile;

    public ProfilePresenter(
            EventBus bus,
            UserService service,
            SessionController controller,
            Integer userId,
            ProfileListener listener,
            Bundle savedState
    ) {
        this.bus = bus;
        this.service = service;
        this.userId = userId;
        this.listener = listener;

        // isSelf is true only when the logged-in id equals userId.
        isSelf = controller.getLoggedUserId() == userId;

        // Another user's profile comes from the saved bundle under "ProfileKey" and may be null;
        // userId 0 or the user's own id takes the session's cached profile.
        if (userId != 0 && !isSelf) {
            profile = savedState.getParcelable("ProfileKey");
        } else {
            profile = controller.getProfile();
        }

        // Optional partial details, shown while the full profile loads.
        basicProfile = savedState.getParcelable("BasicProfileKey");
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void saveState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    public void restoreState(Bundle savedState) {
        Icepick.restoreInstanceState(this, savedState);

        // With no saved state and no profile, basic details are shown and the first fetch starts.
        // isFetchingProfile is then true, so the last branch below also runs and calls
        // onStartLoading again.
        if (savedState == null && profile == null) {
            // New presenter instantiation
            setBasicProfileIfAvailable();
            fetchProfile();
        }

        // The request uses a CoverImageEvent callback, whose result is handled by the
        // CoverImageEvent handler below.
        if (savedState == null && profile != null && profile.getLatestPhotoUrl() == null) {
            // Profile is known but its cover image is missing
            service.getProfile(userId, ProfileCallback.instance(ProfileCallback.CoverImageEvent.class, userId));
        }

        // A held profile is reported at once. With no profile and no request in flight, a fetch
        // starts; with a request in flight, only the loading state is shown.
        if (profile != null) {
            // profile fetch complete
            listener.onFinishedLoading(profile);
        } else if (!isFetchingProfile) {
            setBasicProfileIfAvailable();
            fetchProfile();
        } else {
            setBasicProfileIfAvailable();
            listener.onStartLoading();
        }
    }

    public void onEventMainThread(ProfileCallback.CoverImageEvent event) {
        // Events for other user ids stay on the bus untouched; matching ones are removed even when
        // they carry an error.
        if (userId != event.getUserId()) return;

        bus.removeStickyEvent(event);
        if (event.hasError()) return;

        String latestPhotoUrl = event.getProfile().getLatestPhotoUrl();
        // Updates the held profile in place; restoreState makes the cover request only when a
        // profile is held.
        profile.setLatestPhotoUrl(latestPhotoUrl);
        listener.onCoverImageFetched(latestPhotoUrl);
    }

    private void setBasicProfileIfAvailable() {
        if (basicProfile != null) {
            listener.onBasicDetails(basicProfile);
        }
    }

    private void fetchProfile() {
        listener.onStartLoading();
        isFetchingProfile = true;

        service.getProfile(userId, ProfileCallback.instance(ProfileCallback.FetchEvent.class, userId));
    }

    public void onEventMainThread(MyToolbarMenuHandler.StartRefreshProfileEvent event) {
        if (profile == null) return;
        // Refresh applies only to the logged-in user's loaded profile and is skipped while the
        // initial fetch runs; it does not set isFetchingProfile.
        if (!profile.isLoggedInUser() || isFetchingProfile) return;

        listener.onStartLoading();

        service.getProfile(userId, ProfileCallback.instance(ProfileCallback.RefreshEvent.class, userId));
    }

    public void onEventMainThread(UpdateProfileEvent event) {
        if (event.getError() == null) {
            Profile newProfile = event.getProfileResponse().getProfile();
            listener.onFinishedLoading(newProfile);
        }

        // Removed after handling whether or not it carried an error; an error leaves the view
        // unchanged.
        Bus.removeStickyEvent(event);
    }

    public void onEventMainThread(ProfileCallback.RefreshEvent event) {
        bus.removeStickyEvent(event);

        // The event was removed before these checks, so it is consumed even when ignored. On
        // success the held profile is reported again, and the event's profile data is not read.
        if (profile == null) return;
        if (!profile.isLoggedInUser()) return;

        isFetchingProfile = false;

        if (event.hasError()) {
            listener.onFailedRefresh();
        } else {
            listener.onFinishedLoading(profile);
        }
    }

    /**
     * Unlike the other handlers, this one is named onEvent, so EventBus delivers it on the posting
     * thread.
     */
    public void onEvent(ProfileEditEvent event) {
        if (profile == null) return;
        if (!profile.isLoggedInUser()) return;

        listener.onFinishedLoading(profile);
    }

    public void onEventMainThread(ProfileCallback.FetchEvent event) {
        // Once a profile is held, fetch results are ignored and stay on the bus; results for other
        // ids are also left for other presenters.
        if (profile != null) return;
        if (event.getUserId() != userId) return;

        bus.removeStickyEvent(event);
        isFetchingProfile = false;

        if (event.hasError()) {
            listener.onFailedInitialLoading();
        } else {
            // The fetched profile becomes the held profile, so later FetchEvents are ignored and
            // refresh handling now applies.
            profile = event.getProfile();
            listener.onFinishedLoading(profile);
        }
    }

    public void onResume() {
        bus.registerSticky(this);
    }

    public void onPause() {
        bus.unregister(this);
    }

    public interface ProfileListener {
        void onFinishedLoading(Profile profile);

        void onFailedRefresh();

        void onFailedInitialLoading();

        void onStartLoading();

        void onBasicDetails(ProfileUtils.BasicProfile details);

        void onCoverImageFetched(String latestPhotoUrl);
    }

    @Module
    public static class ProfileModule {
        private final ProfilePresenter.ProfileListener listener;
        private final Bundle args;
        private int userId;

        public ProfileModule(Bundle args, ProfilePresenter.ProfileListener listener) {
            this.listener = listener;
            this.args = args;
            // 0 means no id was given, and isSelf treats it as the logged-in user.
            userId = args.getInt("UserIdKey", 0);
        }

        @Provides
        public Bundle provideArgs() {
            return args;
        }

        @Provides
        public Integer getProfileId(SessionController controller) {
            // For example, args without "UserIdKey" give 0, so the logged-in user's id is
            // provided; an id of 42 for another user provides 42.
            return isSelf(controller) ? controller.getLoggedUserId() : userId;
        }

        @Provides
        public ToolbarMenuHandler provideMenuHandler(SessionController controller, UserService service) {
            return isSelf(controller)
                    ? new MyToolbarMenuHandler()
                    : new TheirToolbarHandler(service);
        }

        @Provides
        public ChoicePhotoController provideController(
                SessionController controller,
                Context context,
                EventBus bus) {
            // The user's own profile gets a working photo controller; any other profile gets
            // StubChoicePhotoController.
            if (isSelf(controller)) {
                // The listener is the hosting support fragment
                Fragment fragment = (Fragment) listener;
                return new ProfileChoicePhotoController(context, fragment, bus);
            }
            return new StubChoicePhotoController();
        }

        @Provides
        public ProfileListener provideListener() {
            return listener;
        }

        private boolean isSelf(SessionController controller) {
            return userId == 0 || controller.getLoggedUserId() == userId;
        }
    }

    @Subcomponent(
            modules = ProfileModule.class
    )
    public interface ProfileComponent {
        void inject(ProfileFragment fragment);
    }
}
