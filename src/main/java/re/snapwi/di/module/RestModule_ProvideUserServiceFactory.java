/*
 * Turns a RestAdapter into a UserService for Dagger: provideInstance asks restAdapterProvider for
 * an adapter on each call and passes it to RestModule.provideUserService. The service therefore
 * depends on whichever adapter that binding produces, and a change to the RestAdapter binding
 * reaches every UserService built afterwards.
 */
package re.snapwi.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.rest.UserService;

import retrofit.RestAdapter;

public final class RestModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final RestModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public RestModule_ProvideUserServiceFactory(RestModule module,
      Provider<RestAdapter> restAdapterProvider) {  
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public UserService get() {  
    return provideInstance(module, restAdapterProvider);
  }

  public static UserService provideInstance(RestModule module,
      Provider<RestAdapter> restAdapterProvider) {  
    return proxyProvideUserService(module, restAdapterProvider.get());
  }

  public static RestModule_ProvideUserServiceFactory create(RestModule module,
      Provider<RestAdapter> restAdapterProvider) {  
    return new RestModule_ProvideUserServiceFactory(module, restAdapterProvider);
  }

  public static UserService proxyProvideUserService(RestModule instance, RestAdapter adapter) {  
    // A null service from the module becomes a NullPointerException with this message rather than
    // a null injection.
    return Preconditions.checkNotNull(instance.provideUserService(adapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
