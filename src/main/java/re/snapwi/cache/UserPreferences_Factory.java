/*
 * Supplies UserPreferences to the component. The static create() keeps the two providers, and both
 * get() and the static provideInstance read them and pass the results to the constructor.
 */
package re.snapwi.cache;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new UserPreferences from the providers' current values.
 */
public final class UserPreferences_Factory implements Factory<UserPreferences> {
  private final Provider<SharedPreferences> prefsProvider;
  private final Provider<Gson> gsonProvider;

  public UserPreferences_Factory(
      Provider<SharedPreferences> prefsProvider, Provider<Gson> gsonProvider) {
    this.prefsProvider = prefsProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public UserPreferences get() {
    return provideInstance(prefsProvider, gsonProvider);
  }

  public static UserPreferences provideInstance(
      Provider<SharedPreferences> prefsProvider, Provider<Gson> gsonProvider) {
    // Nothing is cached here, so two get() calls give two objects over whatever SharedPreferences
    // and Gson the providers return at that moment.
    return new UserPreferences(prefsProvider.get(), gsonProvider.get());
  }

  public static UserPreferences_Factory create(
      Provider<SharedPreferences> prefsProvider, Provider<Gson> gsonProvider) {
    return new UserPreferences_Factory(prefsProvider, gsonProvider);
  }
}
