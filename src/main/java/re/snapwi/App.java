package re.snapwi;

import android.app.Application;

import javax.inject.Inject;

import re.snapwi.android.R;
import re.snapwi.cache.UserPreferences;
import re.snapwi.di.AppComponent;
import re.snapwi.di.DaggerAppComponent;
import re.snapwi.di.module.AppModule;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Builds the object graph that activities, fragments and receivers inject themselves from.
 */
public class App extends Application {

    @Inject UserPreferences prefs;

    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        component.inject(this);

        Timber.plant(new Timber.DebugTree());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());

        // RatingController asks for a rating once enough of these launches are counted.
        if (prefs.isUserAuthorized()) {
            prefs.incrementLoggedInLaunchCount();
        }
    }

    public AppComponent component() {
        return component;
    }
}
