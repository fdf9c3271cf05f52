/*
 * Dagger Factory that supplies the argument Bundle stored in a GigDetailModule; the presenter
 * reads its gig id and preview gig from this bundle. get, create and provideInstance all lead to
 * proxyProvideArguments, which calls the module's provideArguments and throws with a message if it
 * returns null, so a missing bundle is reported at injection.
 */
package re.snapwi.presenter;

import android.os.Bundle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GigDetailPresenter_GigDetailModule_ProvideArgumentsFactory implements Factory<Bundle> {
  private final GigDetailPresenter.GigDetailModule module;

  public GigDetailPresenter_GigDetailModule_ProvideArgumentsFactory(GigDetailPresenter.GigDetailModule module) {
    this.module = module;
  }

  @Override
  public Bundle get() {
    return provideInstance(module);
  }

  public static Bundle provideInstance(GigDetailPresenter.GigDetailModule module) {
    return proxyProvideArguments(module);
  }

  public static GigDetailPresenter_GigDetailModule_ProvideArgumentsFactory create(GigDetailPresenter.GigDetailModule module) {
    return new GigDetailPresenter_GigDetailModule_ProvideArgumentsFactory(module);
  }

  /** Proxies {@link GigDetailPresenter.GigDetailModule#provideArguments()}. */
  public static Bundle proxyProvideArguments(GigDetailPresenter.GigDetailModule instance) {
    return Preconditions.checkNotNull(
        instance.provideArguments(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
