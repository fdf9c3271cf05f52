/*
 * Request body that carries just a photo id under "photo_id".
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

public class PhotoId {
    @SerializedName("photo_id")
    private String photoId;

    public PhotoId(String photoId) {
        this.photoId = photoId;
    }
}
