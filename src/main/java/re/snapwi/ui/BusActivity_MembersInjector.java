/*
 * Assigns the injected Tracker to a BusActivity's package-visible tracker field.
 */
package re.snapwi.ui;

import com.google.android.gms.analytics.Tracker;

@SuppressWarnings("unused")
public final class BusActivity_MembersInjector {
  public static void injectTracker(BusActivity instance,
      Tracker tracker) {
    instance.tracker = tracker;
  }
}
