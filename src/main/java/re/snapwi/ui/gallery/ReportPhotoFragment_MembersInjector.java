/*
 * Assigns the ReportPhotoPresenter straight into ReportPhotoFragment's presenter field.
 */
package re.snapwi.ui.gallery;

import re.snapwi.presenter.ReportPhotoPresenter;

public final class ReportPhotoFragment_MembersInjector {
  public static void injectPresenter(ReportPhotoFragment instance, ReportPhotoPresenter presenter) {
     instance.presenter = presenter;
  }
}
