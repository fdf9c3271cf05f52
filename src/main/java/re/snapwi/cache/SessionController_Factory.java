/*
 * Builds SessionController instances from three providers, each asked for its value only at the
 * moment get() runs. The static create() wraps the providers in a factory for the component. The
 * static provideInstance lets a caller that already holds the providers build a controller without
 * a factory instance.
 */
package re.snapwi.cache;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import re.snapwi.rest.UserService;

/**
 * Each get() builds a new SessionController; the component memoizes it, so the app holds one.
 */
public final class SessionController_Factory implements Factory<SessionController> {
  private final Provider<UserPreferences> prefsProvider;
  private final Provider<UserService> serviceProvider;
  private final Provider<Context> contextProvider;

  public SessionController_Factory(Provider<UserPreferences> prefsProvider,
      Provider<UserService> serviceProvider,
      Provider<Context> contextProvider) {
    this.prefsProvider = prefsProvider;
    this.serviceProvider = serviceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionController get() {
    return provideInstance(prefsProvider, serviceProvider, contextProvider);
  }

  public static SessionController provideInstance(Provider<UserPreferences> prefsProvider,
      Provider<UserService> serviceProvider,
      Provider<Context> contextProvider) {
    // Arguments follow the constructor's order: preferences, service, context. Building a
    // controller loads the stored profile and registers the controller on the bus, so every call
    // here adds one more registered subscriber.
    return new SessionController(prefsProvider.get(), serviceProvider.get(), contextProvider.get());
  }

  public static SessionController_Factory create(Provider<UserPreferences> prefsProvider,
      Provider<UserService> serviceProvider,
      Provider<Context> contextProvider) {
    return new SessionController_Factory(prefsProvider, serviceProvider, contextProvider);
  }
}
