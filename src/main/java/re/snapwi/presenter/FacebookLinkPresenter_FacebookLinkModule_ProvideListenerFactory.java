/*
 * Dagger Factory that returns the FBLinkListener held by a FacebookLinkModule. get goes through
 * provideInstance to proxyProvideListener, which calls the module's provideListener and throws
 * with a message if it returns null. A missing listener is thereby reported at injection instead
 * of when a registration succeeds and the presenter reads credentials from it.
 */
package re.snapwi.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FacebookLinkPresenter_FacebookLinkModule_ProvideListenerFactory implements Factory<FacebookLinkPresenter.FBLinkListener> {
  private final FacebookLinkPresenter.FacebookLinkModule module;

  public FacebookLinkPresenter_FacebookLinkModule_ProvideListenerFactory(FacebookLinkPresenter.FacebookLinkModule module) {
    this.module = module;
  }

@Override
  public FacebookLinkPresenter.FBLinkListener get() {  
    return provideInstance(module);
  }

  public static FacebookLinkPresenter.FBLinkListener provideInstance(FacebookLinkPresenter.FacebookLinkModule module) {
    return proxyProvideListener(module);
  }

  /** Proxies {@link FacebookLinkPresenter.FacebookLinkModule#provideListener()}. */
  public static FacebookLinkPresenter.FBLinkListener proxyProvideListener(FacebookLinkPresenter.FacebookLinkModule instance) {
    return Preconditions.checkNotNull(
        instance.provideListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
