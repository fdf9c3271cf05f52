/*
 * Like request whose type is always PHOTO_TYPE.
 */
package re.snapwi.io;

public class PhotoLike extends Like {

    public PhotoLike(String photoId) {
        super(PHOTO_TYPE, photoId);
    }
}
