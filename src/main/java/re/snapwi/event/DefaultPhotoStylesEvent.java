/*
 * Reports default photo styles together with any request error, and both may be passed at once.
 */
package re.snapwi.event;

import java.util.ArrayList;

import re.snapwi.io.PhotoStyles;

import retrofit.RetrofitError;

public class DefaultPhotoStylesEvent {

  private PhotoStyles styles;
  private RetrofitError error;

  public DefaultPhotoStylesEvent(PhotoStyles styles, RetrofitError error) {
    this.styles = styles;
    this.error = error;
  }

  public ArrayList<String> getStyles() {
    // Reads through styles, so it needs a non-null PhotoStyles whatever hasError says.
    return styles.getStyles();
  }

  public boolean hasError() {
    return error != null;
  }
}
