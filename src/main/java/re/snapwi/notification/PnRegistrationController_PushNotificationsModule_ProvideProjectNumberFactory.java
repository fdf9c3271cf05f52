/*
 * Supplies the project number String to the component. The factory holds PushNotificationsModule
 * and a Context provider; each get() reads a Context and runs the module's provideProjectNumber
 * through the proxy. Nothing is cached, and a null result is rejected by the check in the proxy.
 */
package re.snapwi.notification;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.notification.PnRegistrationController.PushNotificationsModule;

/**
 * Reads the project number string resource through the module on each get.
 */
public final class PnRegistrationController_PushNotificationsModule_ProvideProjectNumberFactory implements Factory<String> {
  private final PushNotificationsModule module;
  private final Provider<Context> contextProvider;

  public PnRegistrationController_PushNotificationsModule_ProvideProjectNumberFactory(PushNotificationsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideInstance(module, contextProvider);
  }

  public static String provideInstance(PushNotificationsModule module, Provider<Context> contextProvider) {
    // The static form takes the same module and provider, so a caller holding them can read the
    // number without a factory instance.
    return proxyProvideProjectNumber(module, contextProvider.get());
  }

  public static String proxyProvideProjectNumber(PushNotificationsModule instance, Context context) {
    // A null result throws NullPointerException with this message instead of being injected.
    return Preconditions.checkNotNull(
            instance.provideProjectNumber(context),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
