/*
 * Dagger factory that exposes ReportPhotoModule.provideImage as a Provider<Image>. get goes
 * through provideInstance to proxyProvideImage, which calls the module and rejects a null result.
 */
package re.snapwi.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import re.snapwi.io.Image;

public final class ReportPhotoPresenter_ReportPhotoModule_ProvideImageFactory
    implements Factory<Image> {
  private final ReportPhotoPresenter.ReportPhotoModule module;

  public ReportPhotoPresenter_ReportPhotoModule_ProvideImageFactory(
      ReportPhotoPresenter.ReportPhotoModule module) {
    this.module = module;
  }

  @Override
  public Image get() {
    return provideInstance(module);
  }

  public static Image provideInstance(ReportPhotoPresenter.ReportPhotoModule module) {
    // Kept as a separate step so other factories can call the module through the same checked
    // path.
    return proxyProvideImage(module);
  }

  public static ReportPhotoPresenter_ReportPhotoModule_ProvideImageFactory create(
      ReportPhotoPresenter.ReportPhotoModule module) {
    return new ReportPhotoPresenter_ReportPhotoModule_ProvideImageFactory(module);
  }

  public static Image proxyProvideImage(ReportPhotoPresenter.ReportPhotoModule instance) {
    // Throws NullPointerException with this message when the module holds a null image, because
    // the binding is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideImage(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
