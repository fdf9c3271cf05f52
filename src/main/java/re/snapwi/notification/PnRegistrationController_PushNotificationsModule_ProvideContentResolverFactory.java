/*
 * Part of the push-notification wiring. The component builds one of these with create() around
 * PushNotificationsModule and a Context provider, and the static provideInstance lets callers skip
 * the instance. Nothing is cached, so each get() yields whatever the module returns for the
 * current Context.
 */
package re.snapwi.notification;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.notification.PnRegistrationController.PushNotificationsModule;

/**
 * Calls the module's provideContentResolver with a Context taken from the provider on each get.
 */
public final class PnRegistrationController_PushNotificationsModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  /**
   * Both fields are fixed at construction and shared by every get().
   */
  private final PushNotificationsModule module;
  private final Provider<Context> contextProvider;

  public PnRegistrationController_PushNotificationsModule_ProvideContentResolverFactory(PushNotificationsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    return provideInstance(module, contextProvider);
  }

  public static ContentResolver provideInstance(PushNotificationsModule module, Provider<Context> contextProvider) {
    // The provider is read on each call, not when the factory is built.
    return proxyProvideContentResolver(module, contextProvider.get());
  }

  public static ContentResolver proxyProvideContentResolver(PushNotificationsModule instance, Context context) {
    // A null result throws NullPointerException with this message instead of being injected.
    return Preconditions.checkNotNull(
            instance.provideContentResolver(context),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
