/*
 * Holds photo dimensions or a RuntimeException, which the two has-methods sort into a network
 * failure (RetrofitError) or a decode failure (PhotoUtils.PhotoDecodeException).
 */
package re.snapwi.event;

import re.snapwi.io.PhotoDimens;
import re.snapwi.util.PhotoUtils;

import retrofit.RetrofitError;

public class PhotoDimensEvent {
  private PhotoDimens photoDimens;
  private RuntimeException error;

  public PhotoDimensEvent(PhotoDimens photoDimens) {
    this.photoDimens = photoDimens;
  }

  public PhotoDimensEvent(RuntimeException error) {
    this.error = error;
  }

  public PhotoDimens getPhotoDimens() {
    return photoDimens;
  }

  public boolean hasNetworkError() {
    // Any other RuntimeException type makes both checks return false.
    return error != null && error instanceof RetrofitError;
  }

  public boolean hasDecodingError() {
    return error != null && error instanceof PhotoUtils.PhotoDecodeException;
  }
}
