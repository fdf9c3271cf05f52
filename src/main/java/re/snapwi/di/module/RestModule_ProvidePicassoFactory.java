/*
 * Builds a Picasso instance for Dagger by resolving a Context from contextProvider on each get()
 * and handing it to RestModule.providePicasso. The static create and provideInstance methods let
 * callers build the factory, or get an instance without holding one.
 */
package re.snapwi.di.module;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final RestModule module;
  private final Provider<Context> contextProvider;

  public RestModule_ProvidePicassoFactory(RestModule module, Provider<Context> contextProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Picasso get() {  
    return provideInstance(module, contextProvider);
  }

  public static Picasso provideInstance(RestModule module, Provider<Context> contextProvider) {  
    return proxyProvidePicasso(module, contextProvider.get());
  }

  public static RestModule_ProvidePicassoFactory create(RestModule module, Provider<Context> contextProvider) {  
    return new RestModule_ProvidePicassoFactory( module, contextProvider);
  }

  public static Picasso proxyProvidePicasso(RestModule instance, Context context) {  
    // A null Picasso from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePicasso(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
