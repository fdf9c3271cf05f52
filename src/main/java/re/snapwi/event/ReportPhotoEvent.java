/*
 * Carries the Image that a user asked to report to listeners.
 */
package re.snapwi.event;

import re.snapwi.io.Image;

public class ReportPhotoEvent {

    private Image image;

    public ReportPhotoEvent(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
