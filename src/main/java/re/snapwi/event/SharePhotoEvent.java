/*
 * Carries the Image to be shared to listeners of this event.
 */
package re.snapwi.event;

import re.snapwi.io.Image;

public class SharePhotoEvent {
    Image image;

    public SharePhotoEvent(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
