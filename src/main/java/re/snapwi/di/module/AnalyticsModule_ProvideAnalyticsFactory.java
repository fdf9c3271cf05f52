/*
 * Adapts AnalyticsModule.provideAnalytics to Dagger's Factory interface. The get method asks its
 * Context provider for a context on every call and passes it to the module. If the module returns
 * null, the call fails with a NullPointerException carrying a fixed message. The static create and
 * provideInstance helpers let a caller build the factory or run the same lookup without holding an
 * instance.
 */
package re.snapwi.di.module;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideAnalyticsFactory implements Factory<GoogleAnalytics> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  public AnalyticsModule_ProvideAnalyticsFactory(
      AnalyticsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleAnalytics get() {
    return provideInstance(module, contextProvider);
  }

  public static GoogleAnalytics provideInstance(
      AnalyticsModule module, Provider<Context> contextProvider) {
    // The context is fetched before the module runs, and nothing is cached here, so repeated calls
    // repeat both steps.
    return proxyProvideAnalytics(module, contextProvider.get());
  }

  public static AnalyticsModule_ProvideAnalyticsFactory create(
      AnalyticsModule module, Provider<Context> contextProvider) {
    return new AnalyticsModule_ProvideAnalyticsFactory(module, contextProvider);
  }

  /** Proxies {@link AnalyticsModule#provideAnalytics(Context)}. */
  public static GoogleAnalytics proxyProvideAnalytics(AnalyticsModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideAnalytics(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
