/*
 * Dagger Factory that supplies the DetailListener held by a GigDetailModule; the presenter reports
 * fetch progress and results to this listener. get, create and provideInstance all lead to
 * proxyProvideListener, which calls the module's provideListener and throws with a message on
 * null, so a module built without a listener fails at injection instead of on the first
 * fetchingStarted.
 */
package re.snapwi.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GigDetailPresenter_GigDetailModule_ProvideListenerFactory implements Factory<GigDetailPresenter.DetailListener> {
  private final GigDetailPresenter.GigDetailModule module;

  public GigDetailPresenter_GigDetailModule_ProvideListenerFactory(GigDetailPresenter.GigDetailModule module) {
    this.module = module;
  }

  @Override
  public GigDetailPresenter.DetailListener get() {
    return provideInstance(module);
  }

  public static GigDetailPresenter.DetailListener provideInstance(GigDetailPresenter.GigDetailModule module) {
    return proxyProvideListener(module);
  }

  public static GigDetailPresenter_GigDetailModule_ProvideListenerFactory create(GigDetailPresenter.GigDetailModule module) {
    return new GigDetailPresenter_GigDetailModule_ProvideListenerFactory(module);
  }

  /** Proxies {@link GigDetailPresenter.GigDetailModule#provideListener()}. */
  public static GigDetailPresenter.DetailListener proxyProvideListener(GigDetailPresenter.GigDetailModule instance) {
    return Preconditions.checkNotNull(
        instance.provideListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
