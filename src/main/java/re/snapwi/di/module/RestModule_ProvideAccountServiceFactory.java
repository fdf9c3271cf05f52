/*
 * Adapts RestModule.provideAccountService to Dagger's Factory interface. Each get call obtains a
 * RestAdapter from its provider and lets the module create the AccountService proxy from it. Which
 * adapter arrives depends on how the graph binds RestAdapter, not on this class. A null result
 * makes the call throw a NullPointerException with a fixed message.
 */
package re.snapwi.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.rest.AccountService;

import retrofit.RestAdapter;

public final class RestModule_ProvideAccountServiceFactory implements Factory<AccountService> {
  private final RestModule module;

  private final Provider<RestAdapter> restAdapterProvider;

  public RestModule_ProvideAccountServiceFactory(
      RestModule module, Provider<RestAdapter> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public AccountService get() {
    return provideInstance(module, restAdapterProvider);
  }

  public static AccountService provideInstance(
      RestModule module, Provider<RestAdapter> restAdapterProvider) {
    // The adapter is fetched on every call, so each get yields a service created afresh from the
    // adapter the provider hands back at that moment.
    return proxyProvideAccountService(module, restAdapterProvider.get());
  }

  public static RestModule_ProvideAccountServiceFactory create(
      RestModule module, Provider<RestAdapter> restAdapterProvider) {
    return new RestModule_ProvideAccountServiceFactory(module, restAdapterProvider);
  }

  /** Proxies {@link RestModule#provideAccountService(RestAdapter)}. */
  public static AccountService proxyProvideAccountService(
      RestModule instance, RestAdapter restAdapter) {
    return Preconditions.checkNotNull(
        instance.provideAccountService(restAdapter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
