// Stand-in for Intercom: a support-chat service that can't be reached here. It logs what it is told.
package io.intercom.android.sdk;

import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    private static final String TAG = "Intercom";
    private static final Intercom CLIENT = new Intercom();

    public static Intercom client() {
        return CLIENT;
    }

    public void registerIdentifiedUser(Registration registration) {
        Log.i(TAG, "identified user " + registration.getUserId());
    }

    public void logout() {
        Log.i(TAG, "logged out");
    }

    public void displayMessenger() {
        Log.i(TAG, "messenger asked for; the support chat can't be reached here");
    }
}
