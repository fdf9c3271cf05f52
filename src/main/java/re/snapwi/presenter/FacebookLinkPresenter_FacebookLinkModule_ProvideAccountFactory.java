/*
 * Dagger Factory that returns the FBAccount held by a FacebookLinkModule. get goes through
 * provideInstance to proxyProvideAccount, which calls the module's provideAccount and throws if
 * the result is null. A module built with a null account therefore fails at injection time instead
 * of later inside the presenter.
 */
package re.snapwi.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import re.snapwi.util.FBUtils;

public final class FacebookLinkPresenter_FacebookLinkModule_ProvideAccountFactory implements Factory<FBUtils.FBAccount> {
  private final FacebookLinkPresenter.FacebookLinkModule module;

  public FacebookLinkPresenter_FacebookLinkModule_ProvideAccountFactory(FacebookLinkPresenter.FacebookLinkModule module) {
    this.module = module;
  }

@Override
  public FBUtils.FBAccount get() {  
    return provideInstance(module);
  }

  public static FBUtils.FBAccount provideInstance(FacebookLinkPresenter.FacebookLinkModule module) {
    return proxyProvideAccount(module);
  }

  /** Proxies {@link FacebookLinkPresenter.FacebookLinkModule#provideAccount()}. */
  public static FBUtils.FBAccount proxyProvideAccount(FacebookLinkPresenter.FacebookLinkModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAccount(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
