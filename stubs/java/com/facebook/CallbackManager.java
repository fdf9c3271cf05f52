// Stand-in for the Facebook SDK's CallbackManager: a sign-in service that can't be reached here.
// The stand-in LoginButton signs in without another activity, so no activity result is ever its own.
package com.facebook;

import android.content.Intent;
import android.util.Log;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("CallbackManager", "activity result " + requestCode + "/" + resultCode + " is not a Facebook login");
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
