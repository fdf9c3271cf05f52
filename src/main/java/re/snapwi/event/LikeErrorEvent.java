/*
 * Identifies a failed like by source id, photo id and position, so a listener can find the
 * matching entry.
 */
package re.snapwi.event;

public class LikeErrorEvent {

    String sourceId;
    String photoId;
    int position;


    public LikeErrorEvent(String sourceId, String photoId, int position) {
        this.sourceId = sourceId;
        this.photoId = photoId;
        this.position = position;
    }

    public String getPhotoId() {
        return photoId;
    }

    public int getPosition() {
        return position;
    }

    public String getSourceId() {
        return sourceId;
    }
}
