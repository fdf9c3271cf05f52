/*
 * Dagger Factory that produces the ChoicePhotoController for a gig detail screen. It keeps the
 * module along with providers for Context and EventBus and passes their values to the module's
 * provideController. Each call of get runs provideController again, and that method builds a new
 * GigChoicePhotoController bound to the bundle's gig id. A null result is rejected with an
 * exception in proxyProvideController.
 */
package re.snapwi.presenter;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import re.snapwi.controller.ChoicePhotoController;

public final class GigDetailPresenter_GigDetailModule_ProvideControllerFactory implements Factory<ChoicePhotoController> {
  private final GigDetailPresenter.GigDetailModule module;
  private final Provider<Context> contextProvider;
  private final Provider<EventBus> busProvider;

  public GigDetailPresenter_GigDetailModule_ProvideControllerFactory(
      GigDetailPresenter.GigDetailModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public ChoicePhotoController get() {
    return provideInstance(module, contextProvider, busProvider);
  }

  public static ChoicePhotoController provideInstance(
      GigDetailPresenter.GigDetailModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider) {
    // Both providers are read on every call rather than once in the constructor, so the context
    // and bus are whatever the providers return at the moment of injection.
    return proxyProvideController(module, contextProvider.get(), busProvider.get());
  }

  public static GigDetailPresenter_GigDetailModule_ProvideControllerFactory create(
      GigDetailPresenter.GigDetailModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider) {
    return new GigDetailPresenter_GigDetailModule_ProvideControllerFactory(
        module, contextProvider, busProvider);
  }

  /** Proxies {@link GigDetailPresenter.GigDetailModule#provideController(Context, EventBus)}. */
  public static ChoicePhotoController proxyProvideController(
      GigDetailPresenter.GigDetailModule instance, Context context, EventBus bus) {
    // The module casts its listener to Fragment, so a wrongly typed listener fails here with a
    // ClassCastException before the null check is reached.
    return Preconditions.checkNotNull(
        instance.provideController(context, bus),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
