package re.snapwi.io;

/**
 * Width and height of a photo in pixels, decoded locally or read from the file metadata call.
 */
public class PhotoDimens {
    private int width;
    private int height;

    public PhotoDimens(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
