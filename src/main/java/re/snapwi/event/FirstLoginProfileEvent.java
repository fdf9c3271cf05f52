/*
 * Concrete ProfileFetchedEvent that adds no state or behaviour; its separate type is what lets
 * subscribers tell it apart from other profile events.
 */
package re.snapwi.event;

import re.snapwi.io.ProfileResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FirstLoginProfileEvent extends ProfileFetchedEvent {

  public FirstLoginProfileEvent(ProfileResponse profileResponse, Response response, int userId) {
    super(profileResponse, response, userId);
  }

  public FirstLoginProfileEvent(RetrofitError error, int userId) {
    super(error, userId);
  }
}
