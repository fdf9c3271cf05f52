/*
 * Hands out the PostRegistrationPresenter.Listener held by a PostRegistrationModule. get goes
 * through provideInstance and proxyProvideListener, which call provideListener on the module each
 * time and return the listener the module was built with.
 */
package re.snapwi.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PostRegistrationPresenter_PostRegistrationModule_ProvideListenerFactory implements Factory<PostRegistrationPresenter.Listener> {
  private final PostRegistrationPresenter.PostRegistrationModule module;

  public PostRegistrationPresenter_PostRegistrationModule_ProvideListenerFactory(PostRegistrationPresenter.PostRegistrationModule module) {
    this.module = module;
  }

  @Override
  public PostRegistrationPresenter.Listener get() {
    return provideInstance(module);
  }

  public static PostRegistrationPresenter.Listener provideInstance(PostRegistrationPresenter.PostRegistrationModule module) {
    return proxyProvideListener(module);
  }

  public static PostRegistrationPresenter_PostRegistrationModule_ProvideListenerFactory create(PostRegistrationPresenter.PostRegistrationModule module) {
    return new PostRegistrationPresenter_PostRegistrationModule_ProvideListenerFactory(module);
  }

  public static PostRegistrationPresenter.Listener proxyProvideListener(PostRegistrationPresenter.PostRegistrationModule instance) {
    // Throws NullPointerException with this message when the module holds a null listener, so the
    // problem shows at injection rather than at the first presenter callback.
    return Preconditions.checkNotNull(instance.provideListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
