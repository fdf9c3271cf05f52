/*
 * Supplies a Retrofit RestAdapter to Dagger by calling RestModule.provideLandingRestAdapter. get()
 * hands off to provideInstance, which pulls one UserPreferences, one OkHttpClient and one Context
 * from the stored providers, and proxyProvideLandingRestAdapter then calls the module and rejects
 * a null result. No result is kept here, so every get() resolves the three providers again and
 * asks the module again.
 */
package re.snapwi.di.module;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.cache.UserPreferences;

import retrofit.RestAdapter;

public final class RestModule_ProvideLandingRestAdapterFactory implements Factory<RestAdapter> {
  private final RestModule module;
  private final Provider<UserPreferences> preferencesProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Context> contextProvider;

  public RestModule_ProvideLandingRestAdapterFactory(RestModule module,
      Provider<UserPreferences> preferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider) {  
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RestAdapter get() {  
    return provideInstance(module, preferencesProvider, okHttpClientProvider, contextProvider);
  }

  public static RestAdapter provideInstance(RestModule module,
      Provider<UserPreferences> preferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider) {  
    // The providers are read in argument order (preferences, then client, then context), and one
    // that throws stops the build before the module is called.
    return proxyProvideLandingRestAdapter(module, preferencesProvider.get(), okHttpClientProvider.get(), contextProvider.get());
  }

  public static RestModule_ProvideLandingRestAdapterFactory create(RestModule module,
      Provider<UserPreferences> preferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider) {  
    return new RestModule_ProvideLandingRestAdapterFactory(module, preferencesProvider, okHttpClientProvider, contextProvider);
  }

  public static RestAdapter proxyProvideLandingRestAdapter(RestModule instance,
      UserPreferences preferences,
      OkHttpClient okHttpClient,
      Context context) {  
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so consumers never receive a null adapter from this factory.
    return Preconditions.checkNotNull(instance.provideLandingRestAdapter(preferences, okHttpClient, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
