/*
 * Supplies the S3 TransferManager to Dagger from RestModule.provideManager, which takes no
 * dependencies, so get() only passes through provideInstance to the static proxy.
 */
package re.snapwi.di.module;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ProvideManagerFactory implements Factory<TransferManager> {
  private final RestModule module;

  public RestModule_ProvideManagerFactory(RestModule module) {  
    this.module = module;
  }

  @Override
  public TransferManager get() {  
    return provideInstance(module);
  }

  public static TransferManager provideInstance(RestModule module) {  
    return proxyProvideManager(module);
  }

  public static RestModule_ProvideManagerFactory create(RestModule module) {  
    return new RestModule_ProvideManagerFactory(module);
  }

  public static TransferManager proxyProvideManager(RestModule instance) {  
    // A null from provideManager becomes a NullPointerException carrying this message instead of a
    // null injection, and each call asks the module again.
    return Preconditions.checkNotNull(instance.provideManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
