/*
 * Dagger factory that exposes ReportPhotoModule.provideReasons as a Provider of the code-to-label
 * map. get goes through provideInstance to proxyProvideReasons, which calls the module and rejects
 * a null result.
 */
package re.snapwi.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

public final class ReportPhotoPresenter_ReportPhotoModule_ProvideReasonsFactory
    implements Factory<Map<Integer, String>> {
  private final ReportPhotoPresenter.ReportPhotoModule module;

  public ReportPhotoPresenter_ReportPhotoModule_ProvideReasonsFactory(
      ReportPhotoPresenter.ReportPhotoModule module) {
    this.module = module;
  }

  @Override
  public Map<Integer, String> get() {
    return provideInstance(module);
  }

  public static Map<Integer, String> provideInstance(ReportPhotoPresenter.ReportPhotoModule module) {
    return proxyProvideReasons(module);
  }

  public static ReportPhotoPresenter_ReportPhotoModule_ProvideReasonsFactory create(
      ReportPhotoPresenter.ReportPhotoModule module) {
    return new ReportPhotoPresenter_ReportPhotoModule_ProvideReasonsFactory(module);
  }

  public static Map<Integer, String> proxyProvideReasons(ReportPhotoPresenter.ReportPhotoModule instance) {
    // provideReasons builds a new HashMap on every call, so each get returns a separate map; a
    // null return would throw NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideReasons(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
