/*
 * Supplies the Facebook avatar URL string by calling PostRegistrationModule.provideFacebookUrl on
 * every request, with no caching, so each get reads the module's arguments bundle again. create
 * and the constructor both just wrap a module.
 */
package re.snapwi.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PostRegistrationPresenter_PostRegistrationModule_ProvideFacebookUrlFactory implements Factory<String> {
  private final PostRegistrationPresenter.PostRegistrationModule module;

  public PostRegistrationPresenter_PostRegistrationModule_ProvideFacebookUrlFactory(PostRegistrationPresenter.PostRegistrationModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideInstance(module);
  }

  public static String provideInstance(PostRegistrationPresenter.PostRegistrationModule module) {
    return proxyProvideFacebookUrl(module);
  }

  public static PostRegistrationPresenter_PostRegistrationModule_ProvideFacebookUrlFactory create(PostRegistrationPresenter.PostRegistrationModule module) {
    return new PostRegistrationPresenter_PostRegistrationModule_ProvideFacebookUrlFactory(module);
  }

  public static String proxyProvideFacebookUrl(PostRegistrationPresenter.PostRegistrationModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null; provideFacebookUrl returns an empty string for absent arguments or key.
    return Preconditions.checkNotNull(instance.provideFacebookUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
