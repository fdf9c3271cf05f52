/*
 * Abstract base for profile fetch results, filled by a constructor or refilled through the
 * chaining success and failure methods.
 */
package re.snapwi.event;

import re.snapwi.io.Profile;
import re.snapwi.io.ProfileResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ProfileFetchedEvent {
  private ProfileResponse profileResponse;
  private RetrofitError error;
  private Response response;
  private int userId;

  public ProfileFetchedEvent(ProfileResponse profileResponse, Response response, int userId) {
    this.profileResponse = profileResponse;
    this.response = response;
    this.userId = userId;
  }

  public ProfileFetchedEvent(RetrofitError error, int userId) {
    this.error = error;
    this.userId = userId;
  }

  /**
   * Returns this for chaining; error is left as it was, so an earlier failure still makes hasError
   * true.
   */
  public ProfileFetchedEvent success(ProfileResponse profileResponse, Response response, int userId) {
    this.profileResponse = profileResponse;
    this.response = response;
    this.userId = userId;

    return this;
  }

  public ProfileFetchedEvent failure(RetrofitError error, int userId) {
    this.error = error;
    this.userId = userId;

    return this;
  }

  public boolean hasError() {
    // error is checked first because failure events may have no profileResponse; a response
    // without a profile also counts as an error.
    return error != null || !profileResponse.hasProfile();
  }

  public Profile getProfile() {
    return profileResponse.getProfile();
  }

  public int getUserId() {
    return userId;
  }
}
