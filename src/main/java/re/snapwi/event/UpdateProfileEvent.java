/*
 * Reports the outcome of a profile update call. The success constructor stores the
 * ProfileResponse, the failure constructor stores the RetrofitError, and the other getter then
 * returns null.
 */
package re.snapwi.event;

import re.snapwi.io.ProfileResponse;

import retrofit.RetrofitError;

public class UpdateProfileEvent {

    private ProfileResponse profileResponse;
    private RetrofitError error;

    public UpdateProfileEvent(ProfileResponse profileResponse) {
        this.profileResponse = profileResponse;
    }

    public UpdateProfileEvent(RetrofitError error) {
        this.error = error;
    }

    public ProfileResponse getProfileResponse() {
        return profileResponse;
    }

    public RetrofitError getError() {
        return error;
    }

}
