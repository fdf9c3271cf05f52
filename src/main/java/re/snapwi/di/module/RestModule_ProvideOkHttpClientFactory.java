/*
 * Supplies an OkHttpClient to the component. The static create() builds the factory around the
 * module, and provideInstance and the proxy can be called without an instance.
 */
package re.snapwi.di.module;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The module is its only dependency. Every get() delegates straight to provideOkHttpClient.
 */
public final class RestModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final RestModule module;

  public RestModule_ProvideOkHttpClientFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module);
  }

  public static OkHttpClient provideInstance(RestModule module) {
    return proxyProvideOkHttpClient(module);
  }

  public static RestModule_ProvideOkHttpClientFactory create(RestModule module) {
    return new RestModule_ProvideOkHttpClientFactory(module);
  }

  public static OkHttpClient proxyProvideOkHttpClient(RestModule instance) {
    // A null client fails here with a NullPointerException carrying this message, rather than
    // later at a caller that uses it.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
