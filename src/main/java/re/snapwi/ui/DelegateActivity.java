package re.snapwi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.cache.UserPreferences;
import re.snapwi.util.IntentUtils;

/**
 * Forwards the incoming intent data to the home flow for authorized users
 * and to the landing flow otherwise.
 */
public class DelegateActivity extends Activity {

    @Inject UserPreferences preferences;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App)getApplication()).component().inject(this);

        Class<? extends Activity> activityClass;
        // The target is chosen once, from the stored authorization, when this activity is created.
        if (preferences.isUserAuthorized()) {
            activityClass = HomeActivity.class;
        } else {
            activityClass = LandingActivity.class;
        }

        Intent intent = new Intent(this, activityClass);
        // Copies the incoming intent data so the chosen activity receives what this one was
        // started with.
        IntentUtils.copyIntentData(getIntent(), intent);
        startActivity(intent);
    }
}
