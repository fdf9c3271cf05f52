/*
 * Adapts RestModule.provideImagesService to Dagger's Factory interface. Each get call asks the
 * RestAdapter provider for an adapter and lets the module create the ImagesService proxy from it.
 * Which adapter is used depends on how the graph binds RestAdapter, not on this class. A null
 * result makes the call throw a NullPointerException with a fixed message.
 */
package re.snapwi.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.rest.ImagesService;

import retrofit.RestAdapter;

public final class RestModule_ProvideImagesServiceFactory
    implements Factory<ImagesService> {
  private final RestModule module;

  private final Provider<RestAdapter> restAdapterProvider;

  public RestModule_ProvideImagesServiceFactory(
      RestModule module, Provider<RestAdapter> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public ImagesService get() {
    return provideInstance(module, restAdapterProvider);
  }

  public static ImagesService provideInstance(
      RestModule module, Provider<RestAdapter> restAdapterProvider) {
    // Each call fetches the adapter again and creates a new service, because this class stores no
    // result.
    return proxyProvideImagesService(module, restAdapterProvider.get());
  }

  public static RestModule_ProvideImagesServiceFactory create(
      RestModule module, Provider<RestAdapter> restAdapterProvider) {
    return new RestModule_ProvideImagesServiceFactory(module, restAdapterProvider);
  }

  /** Proxies {@link RestModule#provideImagesService(RestAdapter)}. */
  public static ImagesService proxyProvideImagesService(
      RestModule instance, RestAdapter restAdapter) {
    return Preconditions.checkNotNull(
        instance.provideImagesService(restAdapter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
