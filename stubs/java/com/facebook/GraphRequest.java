// Stand-in for the Facebook SDK's GraphRequest: a sign-in service that can't be reached here.
// The /me request is answered from the stand-in's settings (SignInSettings) for the user whose
// token it carries, on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the SDK, where executeAsync sends a network request and returns a
     * GraphRequestAsyncTask, this stub returns nothing and builds the answer at once on the
     * calling thread; only the callback is posted to the main looper.
     */
    public void executeAsync() {
        final GraphResponse response = answerMe();
        Log.d("GraphRequest", "/me " + parameters + " -> " + (response.getError() == null ? response.getJSONObject() : response.getError().getMessage()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    /**
     * The fields asked for in "fields" (id and name when none are asked for) that the user has.
     */
    private GraphResponse answerMe() {
        SignInSettings user = SignInSettings.user();
        if (accessToken == null || user == null || !user.id.equals(accessToken.getUserId())
                || !user.token().equals(accessToken.getToken())) {
            return new GraphResponse(null, new FacebookException("Invalid OAuth access token"));
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        me.put("id", user.id);
                        break;
                    case "name":
                        me.putOpt("name", user.name());
                        break;
                    case "first_name":
                        me.putOpt("first_name", user.firstName);
                        break;
                    case "last_name":
                        me.putOpt("last_name", user.lastName);
                        break;
                    case "email":
                        me.putOpt("email", user.email);
                        break;
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
        return new GraphResponse(me, null);
    }
}
