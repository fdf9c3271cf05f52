/*
 * Builds the ChoicePhotoController for a profile screen. Each get takes a SessionController,
 * Context and EventBus from its providers and passes them to ProfileModule.provideController, so
 * every call makes a new controller object. The module returns the real controller for the user's
 * own profile and a stub for anyone else.
 */
package re.snapwi.presenter;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import re.snapwi.cache.SessionController;
import re.snapwi.controller.ChoicePhotoController;

public final class ProfilePresenter_ProfileModule_ProvideControllerFactory implements Factory<ChoicePhotoController> {
  private ProfilePresenter.ProfileModule module;

  private Provider<SessionController> sessionProvider;

  private Provider<Context> contextProvider;

  private Provider<EventBus> busProvider;

  @Override
  public ChoicePhotoController get() {
    return provideInstance(module, sessionProvider, contextProvider, busProvider);
  }

  public static ChoicePhotoController provideInstance(ProfilePresenter.ProfileModule module, Provider<SessionController> sessionProvider, Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    // The three providers are queried in argument order, once each per call.
    return proxyProvideController(module, sessionProvider.get(), contextProvider.get(), busProvider.get());
  }

  public static ChoicePhotoController proxyProvideController(ProfilePresenter.ProfileModule instance, SessionController session, Context context, EventBus bus) {
    // provideController returns a new object on both of its paths; the check would throw
    // NullPointerException with this message if it returned null.
    return Preconditions.checkNotNull(instance.provideController(session, context, bus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
