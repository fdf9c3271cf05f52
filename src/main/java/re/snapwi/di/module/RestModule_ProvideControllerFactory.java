/*
 * Adapts RestModule.provideController to Dagger's Factory interface so the graph can supply a
 * PhotoUploadController. It holds four providers, for the TransferManager, the ImagesService, the
 * UserPreferences and the Context. On each get call it resolves all four and passes them to the
 * module, which builds a new controller from them. If the module returns null, the call fails with
 * a NullPointerException instead.
 */
package re.snapwi.di.module;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import re.snapwi.cache.UserPreferences;
import re.snapwi.controller.PhotoUploadController;
import re.snapwi.rest.ImagesService;

public final class RestModule_ProvideControllerFactory
    implements Factory<PhotoUploadController> {
  private final RestModule module;

  private final Provider<TransferManager> managerProvider;

  private final Provider<ImagesService> serviceProvider;

  private final Provider<UserPreferences> prefsProvider;

  private final Provider<Context> contextProvider;

  public RestModule_ProvideControllerFactory(
      RestModule module,
      Provider<TransferManager> managerProvider,
      Provider<ImagesService> serviceProvider,
      Provider<UserPreferences> prefsProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
    this.serviceProvider = serviceProvider;
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PhotoUploadController get() {
    return provideInstance(module, managerProvider, serviceProvider, prefsProvider, contextProvider);
  }

  public static PhotoUploadController provideInstance(
      RestModule module,
      Provider<TransferManager> managerProvider,
      Provider<ImagesService> serviceProvider,
      Provider<UserPreferences> prefsProvider,
      Provider<Context> contextProvider) {
    // The providers are resolved left to right (manager, service, prefs, context) before the
    // module runs. If one of them fails, the module is never called and none of the later
    // providers are asked.
    return proxyProvideController(
        module,
        managerProvider.get(),
        serviceProvider.get(),
        prefsProvider.get(),
        contextProvider.get());
  }

  public static RestModule_ProvideControllerFactory create(
      RestModule module,
      Provider<TransferManager> managerProvider,
      Provider<ImagesService> serviceProvider,
      Provider<UserPreferences> prefsProvider,
      Provider<Context> contextProvider) {
    return new RestModule_ProvideControllerFactory(
        module, managerProvider, serviceProvider, prefsProvider, contextProvider);
  }

  /** Proxies {@link RestModule#provideController(TransferManager, ImagesService, UserPreferences, Context)}. */
  public static PhotoUploadController proxyProvideController(
      RestModule instance,
      TransferManager transferManager,
      ImagesService imagesService,
      UserPreferences cache,
      Context context) {
    // The argument order here has to match the module method: the TransferManager, the
    // ImagesService, the cache, then the context.
    return Preconditions.checkNotNull(
        instance.provideController(transferManager, imagesService, cache, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
