/*
 * Supplies the context's default SharedPreferences and a Gson with default settings; provideGson
 * makes a new Gson on each call.
 */
package re.snapwi.di.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class CacheModule {

    public SharedPreferences providePrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Gson provideGson() {
        return new Gson();
    }

}
