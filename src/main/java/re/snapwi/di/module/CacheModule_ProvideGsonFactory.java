/*
 * Exposes CacheModule.provideGson as a Factory, with get() and provideInstance both ending in the
 * proxy that calls the module.
 */
package re.snapwi.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Every get() asks the module for a new Gson; the component memoizes it.
 */
public final class CacheModule_ProvideGsonFactory implements Factory<Gson> {
  private final CacheModule module;

  public CacheModule_ProvideGsonFactory(CacheModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideInstance(module);
  }

  public static Gson provideInstance(CacheModule module) {
    return proxyProvideGson(module);
  }

  public static CacheModule_ProvideGsonFactory create(CacheModule module) {
    return new CacheModule_ProvideGsonFactory(module);
  }

  /** Proxies {@link CacheModule#provideGson()}. */
  public static Gson proxyProvideGson(CacheModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null, so a null Gson is never injected.
    return Preconditions.checkNotNull(
        instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
