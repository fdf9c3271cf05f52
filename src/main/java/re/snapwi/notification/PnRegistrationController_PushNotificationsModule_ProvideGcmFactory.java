/*
 * Supplies GoogleCloudMessaging to the component from PushNotificationsModule. The static create()
 * binds the module and a Context provider. get() and the static provideInstance take a Context
 * from that provider and go through the proxy, so no client is cached here and each call gets what
 * the module returns at that moment.
 */
package re.snapwi.notification;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.notification.PnRegistrationController.PushNotificationsModule;

/**
 * Calls the module's provideGcm with a Context taken from the provider on each get.
 */
public final class PnRegistrationController_PushNotificationsModule_ProvideGcmFactory implements Factory<GoogleCloudMessaging> {
  private final PushNotificationsModule module;
  private final Provider<Context> contextProvider;

  public PnRegistrationController_PushNotificationsModule_ProvideGcmFactory(PushNotificationsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleCloudMessaging get() {
    return provideInstance(module, contextProvider);
  }

  public static GoogleCloudMessaging provideInstance(PushNotificationsModule module, Provider<Context> contextProvider) {
    // The Context is fetched only when a client is asked for, so building the factory asks the
    // provider for nothing.
    return proxyProvideGcm(module, contextProvider.get());
  }

  public static GoogleCloudMessaging proxyProvideGcm(PushNotificationsModule instance, Context context) {
    // A null result throws NullPointerException with this message instead of being injected.
    return Preconditions.checkNotNull(
            instance.provideGcm(context),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
