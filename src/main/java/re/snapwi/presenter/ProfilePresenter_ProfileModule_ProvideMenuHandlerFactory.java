/*
 * Chooses the toolbar menu handler for a profile screen. On each get it fetches a
 * SessionController and a UserService from providers and passes them to
 * ProfileModule.provideMenuHandler. That method returns MyToolbarMenuHandler for the user's own
 * profile and TheirToolbarHandler otherwise.
 */
package re.snapwi.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.cache.SessionController;
import re.snapwi.rest.UserService;
import re.snapwi.ui.profile.ToolbarMenuHandler;

public final class ProfilePresenter_ProfileModule_ProvideMenuHandlerFactory implements Factory<ToolbarMenuHandler> {
  private ProfilePresenter.ProfileModule module;

  private Provider<SessionController> sessionProvider;

  private Provider<UserService> serviceProvider;

  @Override
  public ToolbarMenuHandler get() {
    return provideInstance(module, sessionProvider, serviceProvider);
  }

  public static ToolbarMenuHandler provideInstance(ProfilePresenter.ProfileModule module, Provider<SessionController> sessionProvider, Provider<UserService> serviceProvider) {
    return proxyProvideMenuHandler(module, sessionProvider.get(), serviceProvider.get());
  }

  public static ToolbarMenuHandler proxyProvideMenuHandler(ProfilePresenter.ProfileModule instance, SessionController session, UserService service) {
    // Every get builds a new handler, since provideMenuHandler creates one per call; the null
    // check throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMenuHandler(session, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
