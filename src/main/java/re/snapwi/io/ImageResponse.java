/*
 * Envelope for a single photo, where Gson fills image from the "photo" key.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

public class ImageResponse {
    @SerializedName("photo")
    Image image;
    private boolean result;

    public boolean hasImage() {
        return image != null;
    }

    public Image getImage() {
        return image;
    }
}
