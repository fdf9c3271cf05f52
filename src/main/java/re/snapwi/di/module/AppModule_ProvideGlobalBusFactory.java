/*
 * Exposes AppModule.provideGlobalBus as a Factory of EventBus that needs no other inputs: every
 * get call goes straight through to the module.
 */
package re.snapwi.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

public final class AppModule_ProvideGlobalBusFactory implements Factory<EventBus> {
  private final AppModule module;

  public AppModule_ProvideGlobalBusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return provideInstance(module);
  }

  public static EventBus provideInstance(AppModule module) {
    return proxyProvideGlobalBus(module);
  }

  public static AppModule_ProvideGlobalBusFactory create(AppModule module) {
    return new AppModule_ProvideGlobalBusFactory(module);
  }

  /** Proxies {@link AppModule#provideGlobalBus()}. */
  public static EventBus proxyProvideGlobalBus(AppModule instance) {
    // A null bus from the module is turned into a NullPointerException with this message rather
    // than handed to the injection target.
    return Preconditions.checkNotNull(
        instance.provideGlobalBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
