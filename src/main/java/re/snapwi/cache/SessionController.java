package re.snapwi.cache;

import android.content.Context;

import re.snapwi.event.FirstLoginProfileEvent;
import re.snapwi.event.ProfileEditEvent;
import re.snapwi.event.UpdateProfileEvent;
import re.snapwi.event.firebase.ProfileCreateOrRefreshEvent;
import re.snapwi.io.Profile;
import re.snapwi.rest.ProfileCallback;
import re.snapwi.rest.UserService;
import re.snapwi.ui.SettingsFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.DataTransferUtils;
import re.snapwi.util.FBUtils;

/**
 * Holds the logged-in user's profile, the one instance that the screens share, and keeps it and
 * its stored copy up to date. It registers with the higher priority, so each change is applied
 * before the screens' handlers of the same event read the profile.
 */
public class SessionController {

    private final UserPreferences prefs;
    private Profile profile;

    /**
     * The service and context are part of the injected signature; the profile requests are made
     * by the screens.
     */
    public SessionController(UserPreferences prefs, UserService service, Context context) {
        this.prefs = prefs;
        profile = prefs.getProfile();
        Bus.register(this);
    }

    /**
     * Null until a profile has been fetched after login.
     */
    public Profile getProfile() {
        return profile;
    }

    /**
     * 0 while no profile is known.
     */
    public int getLoggedUserId() {
        return profile == null ? 0 : profile.getUserId();
    }

    public void onEventMainThread(FirstLoginProfileEvent event) {
        if (event.hasError()) return;
        profile = event.getProfile();
        saveAndLog("profile_create");
    }

    public void onEventMainThread(UpdateProfileEvent event) {
        if (event.getError() != null || profile == null) return;
        if (!event.getProfileResponse().hasProfile()) return;
        profile.copy(event.getProfileResponse().getProfile());
        saveAndLog("profile_refresh");
    }

    public void onEventMainThread(ProfileCallback.RefreshEvent event) {
        if (event.hasError() || profile == null) return;
        profile.copy(event.getProfile());
        saveAndLog("profile_refresh");
    }

    /**
     * On the posting thread, so the edit is applied before ProfilePresenter's handler on the same
     * thread shows the profile.
     */
    public void onEvent(ProfileEditEvent event) {
        if (profile == null) return;
        DataTransferUtils.accountToProfile(event.getAccount(), profile);
        prefs.saveProfile(profile);
    }

    public void onEventMainThread(SettingsFragment.SignoutEvent event) {
        profile = null;
        prefs.clear();
        FBUtils.clearSession();
    }

    private void saveAndLog(String label) {
        prefs.saveProfile(profile);
        Bus.post(new ProfileCreateOrRefreshEvent(profile.getUserId(), profile.getLevelPhotographer(), label));
    }
}
