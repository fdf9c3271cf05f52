/*
 * Adapts AnalyticsModule.provideTracker to Dagger's Factory interface. The get method pulls a
 * GoogleAnalytics from its provider, hands it to the module, and returns the Tracker the module
 * makes. If the module gives back null, the call throws a NullPointerException instead of
 * returning it. Because nothing is stored, each get call asks the module again and receives
 * whatever tracker the module makes that time.
 */
package re.snapwi.di.module;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final AnalyticsModule module;

  private final Provider<GoogleAnalytics> analyticsProvider;

  public AnalyticsModule_ProvideTrackerFactory(
      AnalyticsModule module, Provider<GoogleAnalytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Tracker get() {
    return provideInstance(module, analyticsProvider);
  }

  public static Tracker provideInstance(
      AnalyticsModule module, Provider<GoogleAnalytics> analyticsProvider) {
    // The provider is resolved first, so a failure while obtaining GoogleAnalytics surfaces here
    // before the module is ever called.
    return proxyProvideTracker(module, analyticsProvider.get());
  }

  public static AnalyticsModule_ProvideTrackerFactory create(
      AnalyticsModule module, Provider<GoogleAnalytics> analyticsProvider) {
    return new AnalyticsModule_ProvideTrackerFactory(module, analyticsProvider);
  }

  /** Proxies {@link AnalyticsModule#provideTracker(GoogleAnalytics)}. */
  public static Tracker proxyProvideTracker(
      AnalyticsModule instance, GoogleAnalytics googleAnalytics) {
    return Preconditions.checkNotNull(
        instance.provideTracker(googleAnalytics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
