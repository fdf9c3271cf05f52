/*
 * Builds ReadBriefController from injected providers for preferences and the event bus. get and
 * provideInstance both create a new controller on every call, pulling fresh values from both
 * providers each time.
 */
package re.snapwi.controller;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import re.snapwi.cache.UserPreferences;

public final class ReadBriefController_Factory implements Factory<ReadBriefController> {
  private final Provider<UserPreferences> prefsProvider;
  private final Provider<EventBus> busProvider;

  public ReadBriefController_Factory(Provider<UserPreferences> prefsProvider,
      Provider<EventBus> busProvider) {
    this.prefsProvider = prefsProvider;
    this.busProvider = busProvider;
  }

  @Override
  public ReadBriefController get() {
    return provideInstance(prefsProvider, busProvider);
  }

  public static ReadBriefController provideInstance(
      Provider<UserPreferences> prefsProvider, Provider<EventBus> busProvider) {
    // Each call constructs a separate controller with its own in-memory id set.
    return new ReadBriefController(prefsProvider.get(), busProvider.get());
  }

  public static ReadBriefController_Factory create(
      Provider<UserPreferences> prefsProvider, Provider<EventBus> busProvider) {
    return new ReadBriefController_Factory(prefsProvider, busProvider);
  }
}
