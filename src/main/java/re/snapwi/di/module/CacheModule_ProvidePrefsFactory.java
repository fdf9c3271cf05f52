/*
 * Adapts CacheModule.providePrefs to Dagger's Factory interface, so the graph can supply the
 * default SharedPreferences wherever they are requested. Each get call fetches a Context from its
 * provider and passes it to the module. A null result makes the call throw a NullPointerException
 * with a fixed message. The static helpers offer the same lookup without an instance.
 */
package re.snapwi.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheModule_ProvidePrefsFactory implements Factory<SharedPreferences> {
  private final CacheModule module;

  private final Provider<Context> contextProvider;

  public CacheModule_ProvidePrefsFactory(
      CacheModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, contextProvider);
  }

  public static SharedPreferences provideInstance(
      CacheModule module, Provider<Context> contextProvider) {
    // Nothing is cached here; each call fetches the context again and runs the module again.
    return proxyProvidePrefs(module, contextProvider.get());
  }

  public static CacheModule_ProvidePrefsFactory create(
      CacheModule module, Provider<Context> contextProvider) {
    return new CacheModule_ProvidePrefsFactory(module, contextProvider);
  }

  /** Proxies {@link CacheModule#providePrefs(Context)}. */
  public static SharedPreferences proxyProvidePrefs(CacheModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providePrefs(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
