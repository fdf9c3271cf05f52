// Stand-in for the Facebook SDK's LoginManager: a sign-in service that can't be reached here.
// It signs in as the Facebook user that the stand-in's settings name (com.facebook.SignInSettings).
package com.facebook.login;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.SignInSettings;

import java.util.List;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the settings' user current; null, as a cancelled login, when no user is set.
     */
    public LoginResult logIn(List<String> readPermissions) {
        SignInSettings user = SignInSettings.user();
        if (user == null) {
            Log.i("LoginManager", "no Facebook user is set: login cancelled");
            return null;
        }
        Log.i("LoginManager", "logged in as Facebook user " + user.id + " with " + readPermissions);
        AccessToken token = new AccessToken(user.token(), user.id);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(user.id, user.firstName, user.lastName));
        return new LoginResult(token);
    }

    public void logOut() {
        Log.i("LoginManager", "logged out");
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
