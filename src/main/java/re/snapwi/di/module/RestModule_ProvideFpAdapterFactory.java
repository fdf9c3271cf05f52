/*
 * Adapts RestModule.provideFpAdapter to Dagger's Factory interface. Each get call takes an
 * OkHttpClient from its provider and hands it to the module, which builds an adapter aimed at the
 * file endpoint. If the module returns null, the call throws a NullPointerException instead of
 * passing the null on.
 */
package re.snapwi.di.module;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class RestModule_ProvideFpAdapterFactory implements Factory<RestAdapter> {
  private final RestModule module;

  private final Provider<OkHttpClient> clientProvider;

  public RestModule_ProvideFpAdapterFactory(
      RestModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public RestAdapter get() {
    return provideInstance(module, clientProvider);
  }

  public static RestAdapter provideInstance(
      RestModule module, Provider<OkHttpClient> clientProvider) {
    // The client is fetched on every call. Each get builds a new adapter, but it only shares a
    // client with other adapters if the provider keeps returning the same one.
    return proxyProvideFpAdapter(module, clientProvider.get());
  }

  public static RestModule_ProvideFpAdapterFactory create(
      RestModule module, Provider<OkHttpClient> clientProvider) {
    return new RestModule_ProvideFpAdapterFactory(module, clientProvider);
  }

  /** Proxies {@link RestModule#provideFpAdapter(OkHttpClient)}. */
  public static RestAdapter proxyProvideFpAdapter(
      RestModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.provideFpAdapter(okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
