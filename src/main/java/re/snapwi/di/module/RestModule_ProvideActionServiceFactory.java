/*
 * Adapts RestModule.provideActionService to Dagger's Factory interface. Each get call asks the
 * RestAdapter provider for an adapter and lets the module create the ActionService proxy from it.
 * Which adapter is used depends on how the graph binds RestAdapter, not on this class. If the
 * module yields null, the call throws a NullPointerException instead of returning.
 */
package re.snapwi.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.rest.ActionService;

import retrofit.RestAdapter;

public final class RestModule_ProvideActionServiceFactory implements Factory<ActionService> {
  private final RestModule module;

  private final Provider<RestAdapter> restAdapterProvider;

  public RestModule_ProvideActionServiceFactory(
      RestModule module, Provider<RestAdapter> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public ActionService get() {
    return provideInstance(module, restAdapterProvider);
  }

  public static ActionService provideInstance(
      RestModule module, Provider<RestAdapter> restAdapterProvider) {
    // Nothing is cached here; every call fetches the adapter again and has the module create a new
    // service proxy.
    return proxyProvideActionService(module, restAdapterProvider.get());
  }

  public static RestModule_ProvideActionServiceFactory create(
      RestModule module, Provider<RestAdapter> restAdapterProvider) {
    return new RestModule_ProvideActionServiceFactory(module, restAdapterProvider);
  }

  /** Proxies {@link RestModule#provideActionService(RestAdapter)}. */
  public static ActionService proxyProvideActionService(
      RestModule instance, RestAdapter restAdapter) {
    return Preconditions.checkNotNull(
        instance.provideActionService(restAdapter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
