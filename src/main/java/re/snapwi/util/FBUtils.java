/*
 * Helpers for the Facebook login and account-linking flow. They give the read permissions to
 * request, a callback that posts the link result sticky on the bus, email extraction from a Graph
 * response, and session clearing. Conversion runs in two steps: a Facebook profile becomes a
 * Parcelable FBAccount, and that becomes a CreateAccount for registration. The nested events carry
 * the Graph response and the account between components over the bus.
 */
package re.snapwi.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

import re.snapwi.event.LoginResponseEvent;
import re.snapwi.event.RegistrationEvent;
import re.snapwi.io.CreateAccount;
import re.snapwi.io.ResultResponse;
import re.snapwi.presenter.FacebookLinkPresenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FBUtils {

  public static List<String> getDataPermissions() {
    return Arrays.asList("email", "public_profile");
  }

  /**
   * Posts sticky on both success and failure, so the presenter receives one FacebookLinkEvent even
   * if it registers after the request finishes.
   */
  public static Callback<ResultResponse> getLinkAccountCallback() {
    return new Callback<ResultResponse>() {
      @Override
      public void success(ResultResponse resultResponse, Response response) {
        Bus.postSticky(new FacebookLinkPresenter.FacebookLinkEvent(resultResponse));
      }

      @Override
      public void failure(RetrofitError error) {
        Bus.postSticky(new FacebookLinkPresenter.FacebookLinkEvent(error));
      }
    };
  }

  /**
   * A response without an "email" key throws JSONException, which maps to null.
   */
  public static String getEmailFromResponse(final GraphResponse response) {
    try {
      return response.getJSONObject().getString("email");
    } catch (JSONException e) {
      return null;
    }
  }

  /**
   * Removes any cached login, registration and link events so a later attempt does not receive
   * stale results, then logs out of Facebook.
   */
  public static void clearFacebookLinkingSession() {
    Bus.removeStickyEvent(LoginResponseEvent.class);
    Bus.removeStickyEvent(RegistrationEvent.class);
    Bus.removeStickyEvent(FacebookLinkPresenter.FacebookLinkEvent.class);
    clearSession();
  }

  public static void clearSession() {
    LoginManager.getInstance().logOut();
  }

  /**
   * Returns null when there is no current access token.
   */
  public static String getSessionToken() {
    AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();

    if (currentAccessToken != null) {
      return currentAccessToken.getToken();
    }

    return null;
  }

  public static FBAccount toAccount(Profile profile, String accessToken, String email, boolean
          linkAccount) {
    // The link flag, Facebook id and token are set at construction; names and email are added
    // through the chained setters.
    FBAccount account = new FBAccount(linkAccount, profile.getId(), accessToken);
    account.firstName(profile.getFirstName());
    account.lastName(profile.getLastName());
    account.email(email);
    return account;
  }

  /**
   * Copies the Facebook id and token into the registration request next to the name and email; the
   * link flag is not carried over.
   */
  public static CreateAccount newAccount(FBAccount account) {
    return new CreateAccount().firstName(account.getFirstName())
            .lastName(account.getLastName())
            .email(account.getEmail())
            .fbAccessToken(account.getAccessToken())
            .fbUserId(account.getId());
  }

  public static class GraphResponseEvent {
    GraphResponse response;

    public GraphResponseEvent(GraphResponse response) {
      this.response = response;
    }

    public GraphResponse getResponse() {
      return response;
    }

    /**
     * Reads the response without a null check, so the event must be built with a response.
     */
    public boolean hasError() {
      return this.response.getError() != null;
    }
  }

  public static class ShowFacebookLinkViewEvent {

    FBAccount account;

    public ShowFacebookLinkViewEvent(FBAccount account) {
      this.account = account;
    }

    public FBAccount getAccount() {
      return account;
    }
  }

  public static class FBAccount implements Parcelable {

    private boolean linkAccount;
    private String firstName;
    private String lastName;
    private String email;
    private String id;
    private String accessToken;

    public FBAccount(boolean linkAccount, String id, String accessToken) {
      this.linkAccount = linkAccount;
      this.id = id;
      this.accessToken = accessToken;
    }

    public FBAccount firstName(String firstName) {
      this.firstName = firstName;
      return this;
    }

    public FBAccount lastName(String lastName) {
      this.lastName = lastName;
      return this;
    }

    public FBAccount email(String email) {
      this.email = email;
      return this;
    }

    public String getEmail() {
      return email;
    }

    public String getId() {
      return id;
    }

    public String getFirstName() {
      return firstName;
    }

    public String getLastName() {
      return lastName;
    }

    public String getAccessToken() {
      return accessToken;
    }

    public boolean userWantsAccountLinked() {
      return linkAccount;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The boolean is stored as one byte. The write order must match the read order in the Parcel
      // constructor below.
      dest.writeByte((byte) (this.linkAccount ? 1 : 0));
      dest.writeString(this.firstName);
      dest.writeString(this.lastName);
      dest.writeString(this.email);
      dest.writeString(this.id);
      dest.writeString(this.accessToken);
    }

    /**
     * Reads in exactly the order writeToParcel writes: flag, first name, last name, email, id,
     * token.
     */
    protected FBAccount(Parcel in) {
      this.linkAccount = in.readByte() != 0;
      this.firstName = in.readString();
      this.lastName = in.readString();
      this.email = in.readString();
      this.id = in.readString();
      this.accessToken = in.readString();
    }

    public static final Parcelable.Creator<FBAccount> CREATOR = new Parcelable.Creator<FBAccount>() {
      public FBAccount createFromParcel(Parcel source) {
        return new FBAccount(source);
      }

      public FBAccount[] newArray(int size) {
        return new FBAccount[size];
      }
    };
  }
}
