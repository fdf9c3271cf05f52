/*
 * Request body for a like, serializing type and the target id under "reference_id".
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

public class Like {
    String type;
    @SerializedName("reference_id")
    String photoId;

    /**
     * Type value that PhotoLike passes for photos.
     */
    static final String PHOTO_TYPE = "photo";
    public Like(String type, String photoId) {
        this.type = type;
        this.photoId = photoId;
    }
}
