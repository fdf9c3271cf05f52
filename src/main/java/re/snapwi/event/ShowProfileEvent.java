/*
 * Carries a request to show a user's profile, holding either a full Profile or a BasicProfile,
 * built directly or from a bare user id. getUserId reads the id from whichever is set, checking
 * the full Profile first through hasProfile.
 */
package re.snapwi.event;

import re.snapwi.io.Profile;
import re.snapwi.util.ProfileUtils;

public class ShowProfileEvent {

    private Profile profile;
    private ProfileUtils.BasicProfile basicProfile;

    public ShowProfileEvent(ProfileUtils.BasicProfile basicProfile) {
        this.basicProfile = basicProfile;
    }

    public ShowProfileEvent(Profile profile) {
        this.profile = profile;
    }

    public ShowProfileEvent(int userId) {
        this.basicProfile = new ProfileUtils.BasicProfile(userId);
    }

    public int getUserId() {
        return hasProfile() ? profile.getUserId() : basicProfile.getUserId();
    }

    public boolean hasProfile() {
        return profile != null;
    }

    public Profile getProfile() {
        return profile;
    }

    public ProfileUtils.BasicProfile getBasicProfile() {
        return basicProfile;
    }

}
