/*
 * Supplies the main Retrofit RestAdapter to Dagger through RestModule.provideRestAdapter, in the
 * same shape as the landing-adapter factory but calling a different module method. get() passes to
 * provideInstance, which resolves one UserPreferences, one OkHttpClient and one Context per call
 * before the static proxy invokes the module. This class stores no result, so repeated get() calls
 * build again.
 */
package re.snapwi.di.module;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.cache.UserPreferences;

import retrofit.RestAdapter;

public final class RestModule_ProvideRestAdapterFactory implements Factory<RestAdapter> {
  private final RestModule module;
  private final Provider<UserPreferences> prefsProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Context> contextProvider;

  public RestModule_ProvideRestAdapterFactory(RestModule module,
      Provider<UserPreferences> prefsProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Context> contextProvider) {  
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RestAdapter get() {  
    return provideInstance(module, prefsProvider, clientProvider, contextProvider);
  }

  public static RestAdapter provideInstance(RestModule module,
      Provider<UserPreferences> prefsProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Context> contextProvider) {  
    // The three providers are read left to right each time, and any of them failing prevents the
    // module call.
    return proxyProvideRestAdapter(module, prefsProvider.get(), clientProvider.get(), contextProvider.get());
  }

  public static RestModule_ProvideRestAdapterFactory create(RestModule module,
      Provider<UserPreferences> prefsProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Context> contextProvider) {  
    return new RestModule_ProvideRestAdapterFactory(module, prefsProvider, clientProvider, contextProvider);
  }

  public static RestAdapter proxyProvideRestAdapter(RestModule instance,
      UserPreferences prefs,
      OkHttpClient client,
      Context context) {  
    // A null from provideRestAdapter surfaces here as a NullPointerException instead of reaching
    // the services built on this adapter.
    return Preconditions.checkNotNull(instance.provideRestAdapter(prefs, client, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
