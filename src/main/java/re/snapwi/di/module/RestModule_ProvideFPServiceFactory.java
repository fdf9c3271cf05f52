/*
 * Adapts RestModule.provideFPService to Dagger's Factory interface. Each get call asks the
 * RestAdapter provider for an adapter and lets the module create the FilepickerService proxy from
 * it. Which adapter arrives depends on how the graph binds RestAdapter, not on this class. A null
 * result makes the call throw a NullPointerException with a fixed message.
 */
package re.snapwi.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.rest.FilepickerService;

import retrofit.RestAdapter;

public final class RestModule_ProvideFPServiceFactory
    implements Factory<FilepickerService> {
  private final RestModule module;

  private final Provider<RestAdapter> restAdapterProvider;

  public RestModule_ProvideFPServiceFactory(
      RestModule module, Provider<RestAdapter> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public FilepickerService get() {
    return provideInstance(module, restAdapterProvider);
  }

  public static FilepickerService provideInstance(
      RestModule module, Provider<RestAdapter> restAdapterProvider) {
    // The adapter is resolved on every call; this class keeps no service between calls.
    return proxyProvideFPService(module, restAdapterProvider.get());
  }

  public static RestModule_ProvideFPServiceFactory create(
      RestModule module, Provider<RestAdapter> restAdapterProvider) {
    return new RestModule_ProvideFPServiceFactory(module, restAdapterProvider);
  }

  /** Proxies {@link RestModule#provideFPService(RestAdapter)}. */
  public static FilepickerService proxyProvideFPService(
      RestModule instance, RestAdapter restAdapter) {
    return Preconditions.checkNotNull(
        instance.provideFPService(restAdapter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
