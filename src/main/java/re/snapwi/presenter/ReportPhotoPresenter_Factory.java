/*
 * Dagger factory that builds a ReportPhotoPresenter from four providers. create wraps the
 * providers, and each get call asks every provider for a value and passes the values to the
 * presenter constructor, so each call yields a new presenter. provideInstance is the static form
 * of the same step for callers that already hold the providers.
 */
package re.snapwi.presenter;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

import java.util.Map;

import javax.inject.Provider;

import re.snapwi.io.Image;
import re.snapwi.rest.ImagesService;

public final class ReportPhotoPresenter_Factory implements Factory<ReportPhotoPresenter> {
  private final Provider<Image> imageProvider;
  private final Provider<ImagesService> serviceProvider;
  private final Provider<EventBus> busProvider;
  private final Provider<Map<Integer, String>> stringsProvider;

  public ReportPhotoPresenter_Factory(
      Provider<Image> imageProvider,
      Provider<ImagesService> serviceProvider,
      Provider<EventBus> busProvider,
      Provider<Map<Integer, String>> stringsProvider) {
    this.imageProvider = imageProvider;
    this.serviceProvider = serviceProvider;
    this.busProvider = busProvider;
    this.stringsProvider = stringsProvider;
  }

  @Override
  public ReportPhotoPresenter get() {
    // Delegates to the static method so both paths build the presenter in one place.
    return provideInstance(imageProvider, serviceProvider, busProvider, stringsProvider);
  }

  public static ReportPhotoPresenter provideInstance(
      Provider<Image> imageProvider,
      Provider<ImagesService> serviceProvider,
      Provider<EventBus> busProvider,
      Provider<Map<Integer, String>> stringsProvider) {
    // Each provider is queried once per call, in image, service, bus, strings order; whether the
    // values are shared or fresh depends on the providers' own bindings.
    return new ReportPhotoPresenter(
        imageProvider.get(),
        serviceProvider.get(),
        busProvider.get(),
        stringsProvider.get());
  }

  public static ReportPhotoPresenter_Factory create(
      Provider<Image> imageProvider,
      Provider<ImagesService> serviceProvider,
      Provider<EventBus> busProvider,
      Provider<Map<Integer, String>> stringsProvider) {
    // Only stores the providers; nothing is requested from them until get is called.
    return new ReportPhotoPresenter_Factory(
        imageProvider, serviceProvider, busProvider, stringsProvider);
  }
}
