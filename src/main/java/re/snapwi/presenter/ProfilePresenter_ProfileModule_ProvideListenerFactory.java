/*
 * Returns the ProfileListener a ProfileModule was built with, passing from get through
 * provideInstance to proxyProvideListener and checking it for null.
 */
package re.snapwi.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfilePresenter_ProfileModule_ProvideListenerFactory implements Factory<ProfilePresenter.ProfileListener> {
  private ProfilePresenter.ProfileModule module;

  @Override
  public ProfilePresenter.ProfileListener get() {
    return provideInstance(module);
  }

  public static ProfilePresenter.ProfileListener provideInstance(ProfilePresenter.ProfileModule module) {
    return proxyProvideListener(module);
  }

  public static ProfilePresenter.ProfileListener proxyProvideListener(ProfilePresenter.ProfileModule instance) {
    // For the user's own profile, provideController casts this same listener object to a Fragment.
    return Preconditions.checkNotNull(instance.provideListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
