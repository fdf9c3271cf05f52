/*
 * Describes one page of a photo pager for the cwac pager library. Each descriptor carries the
 * Image shown on that page and the page's position, and it can be written to and rebuilt from a
 * Parcel. The position becomes the page's fragment tag, so two descriptors with the same index
 * share a tag. The Image's label detail supplies the page title.
 */
package re.snapwi.ui.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.commonsware.cwac.pager.PageDescriptor;

import re.snapwi.io.Image;

public class PhotoDescriptor implements PageDescriptor {
    public static final Parcelable.Creator<PhotoDescriptor> CREATOR =
            new Parcelable.Creator<PhotoDescriptor>() {
                @Override
                public PhotoDescriptor createFromParcel(Parcel source) {
                    return new PhotoDescriptor(source);
                }

                @Override
                public PhotoDescriptor[] newArray(int size) {
                    return new PhotoDescriptor[size];
                }
            };

    private Image image;
    private int index;

    public PhotoDescriptor(Image image, int index) {
        this.image = image;
        this.index = index;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public String getFragmentTag() {
        // For example, index 3 gives the tag "3".
        return Integer.toString(index);
    }

    @Override
    public String getTitle() {
        return image.getLabelDetail();
    }

    protected PhotoDescriptor(Parcel in) {
        // Image's class loader is passed so that readValue can recreate the Image written by
        // writeValue below.
        image = (Image) in.readValue(Image.class.getClassLoader());
        index = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read back exactly what is written here, in the same order.
        dest.writeValue(image);
        dest.writeInt(index);
    }
}
