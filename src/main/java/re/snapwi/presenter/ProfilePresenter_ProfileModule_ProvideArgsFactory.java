/*
 * Returns the arguments bundle stored in a ProfileModule, checked for null on every get through
 * provideInstance and proxyProvideArgs.
 */
package re.snapwi.presenter;

import android.os.Bundle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfilePresenter_ProfileModule_ProvideArgsFactory implements Factory<Bundle> {
  private ProfilePresenter.ProfileModule module;

  @Override
  public Bundle get() {
    return provideInstance(module);
  }

  public static Bundle provideInstance(ProfilePresenter.ProfileModule module) {
    return proxyProvideArgs(module);
  }

  public static Bundle proxyProvideArgs(ProfilePresenter.ProfileModule instance) {
    // Throws NullPointerException with this message if provideArgs returns null.
    return Preconditions.checkNotNull(instance.provideArgs(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
