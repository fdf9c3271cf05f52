/*
 * Supplies Google Analytics objects: the shared GoogleAnalytics instance for a context, and a new
 * Tracker configured from the global_tracker XML resource.
 */
package re.snapwi.di.module;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import re.snapwi.android.R;

public class AnalyticsModule {

    public Tracker provideTracker(GoogleAnalytics googleAnalytics) {
        return googleAnalytics.newTracker(R.xml.global_tracker);
    }

    public GoogleAnalytics provideAnalytics(Context context) {
        return GoogleAnalytics.getInstance(context);
    }
}
