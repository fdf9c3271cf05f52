/*
 * Login result holding a token with its Response, or a RetrofitError; hasAuthError reports only
 * whether the error constructor was used.
 */
package re.snapwi.event;

import re.snapwi.io.LoginToken;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginResponseEvent {

  private LoginToken token;
  private RetrofitError error;
  private Response response;

  public LoginResponseEvent(LoginToken token, Response response) {
    this.token = token;
    this.response = response;

  }

  public LoginResponseEvent(RetrofitError error) {
    this.error = error;
  }


  public boolean hasAuthError() {
    return error != null;
  }
}
