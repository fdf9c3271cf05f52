/*
 * Chainable builder for an account-creation payload that covers email and password sign-up plus
 * Facebook identity fields, with SerializedName mapping several fields to snake_case keys. Each
 * setter returns this, so calls can chain in any order, and fields never set stay null.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

public class CreateAccount {

    String email;

    @SerializedName("password_confirmation")
    String confirmation;

    String password;

    public String getEmail() {
        return email;
    }

    String username;

    /**
     * These two keys keep mixed case, fb_accessToken and fb_userID, unlike the other snake_case
     * keys.
     */
    @SerializedName("fb_accessToken")
    String fbAccessToken;
    @SerializedName("fb_userID")
    String fbUserId;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    public CreateAccount fbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
        return this;
    }

    public CreateAccount fbAccessToken(String fbAccessToken) {
        this.fbAccessToken = fbAccessToken;
        return this;
    }

    public CreateAccount email(String email) {
        this.email = email;
        return this;
    }

    /**
     * Sets both password and password_confirmation from one argument, so the confirmation always
     * equals the last value passed here.
     */
    public CreateAccount password(String password) {
        this.password = password;
        this.confirmation = password;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public CreateAccount username(String username) {
        this.username = username;
        return this;
    }

    public CreateAccount firstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public CreateAccount lastName(String lastName) {
        this.lastName = lastName;
        return this;
    }
}
