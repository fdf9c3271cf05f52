/*
 * Resolves the profile user id. On each get it asks the SessionController provider for a session
 * and passes it to ProfileModule.getProfileId, so the result follows the logged-in id at call
 * time.
 */
package re.snapwi.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.cache.SessionController;

public final class ProfilePresenter_ProfileModule_GetProfileIdFactory implements Factory<Integer> {
  private ProfilePresenter.ProfileModule module;

  private Provider<SessionController> sessionProvider;

  @Override
  public Integer get() {
    return provideInstance(module, sessionProvider);
  }

  public static Integer provideInstance(ProfilePresenter.ProfileModule module, Provider<SessionController> sessionProvider) {
    return proxyGetProfileId(module, sessionProvider.get());
  }

  public static Integer proxyGetProfileId(ProfilePresenter.ProfileModule instance, SessionController session) {
    // A null id from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getProfileId(session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
