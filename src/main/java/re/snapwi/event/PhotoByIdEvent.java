package re.snapwi.event;

import re.snapwi.io.Image;
import re.snapwi.io.ImageResponse;

import retrofit.RetrofitError;

public class PhotoByIdEvent {
  private ImageResponse imageResponse;
  private RetrofitError error;
  private String photoId;

  public PhotoByIdEvent(ImageResponse response, String photoId) {
    this.imageResponse = response;
    this.photoId = photoId;
  }

  public PhotoByIdEvent(RetrofitError error, String photoId) {
    this.error = error;
    this.photoId = photoId;
  }

  public boolean hasError() {
    // A response without an image also counts as an error. On success imageResponse must be
    // non-null.
    return error != null || !imageResponse.hasImage();
  }

  public Image getImage() {
    return imageResponse.getImage();
  }

  public boolean matchesById(String photoId) {
    // A null argument returns false before the stored id is compared.
    return photoId != null && this.photoId.equals(photoId);
  }
}
