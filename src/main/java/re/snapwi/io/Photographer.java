/*
 * Photographer entry combining a profile with a list of image sets, and Parcelable for passing
 * between Android components. The full name and cover image are derived from the profile and the
 * first image set. The Parcel constructor reads in the same order writeToParcel writes: a presence
 * byte, then the list if present, then the profile.
 */
package re.snapwi.io;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Photographer implements Parcelable {
    private ArrayList<ImageSet> images;
    private Profile profile;

    public String getFullName() {
        // Joins the first and last names with one space. A null profile throws, and a null name
        // appears as the text "null".
        return profile.getFirstName() + " " + profile.getLastName();
    }

    public String getImageUrl(){
        // Uses only the first image set. An empty list throws IndexOutOfBoundsException, and a
        // null list throws NullPointerException.
        return images.get(0).getLargeImage();
    }

    public ArrayList<ImageSet> getImages() {
        return images;
    }

    public Profile getProfile() {
        return profile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The 0x00 or 0x01 byte records whether the list is null, so the reader knows whether a
        // list follows.
        if (images == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(images);
        }
        // writeValue lets a null profile round-trip, matching readValue in the constructor.
        dest.writeValue(this.profile);
    }

    protected Photographer(Parcel in) {
        // The flag byte and the list come before the profile here because that is the order
        // writeToParcel writes them.
        if (in.readByte() == 0x01) {
            images = new ArrayList<ImageSet>();
            in.readList(images, ImageSet.class.getClassLoader());
        } else {
            images = null;
        }
        this.profile = (Profile) in.readValue(Profile.class.getClassLoader());
    }

    public static final Creator<Photographer> CREATOR = new Creator<Photographer>() {
        @Override
        public Photographer createFromParcel(Parcel source) {
            return new Photographer(source);
        }

        @Override
        public Photographer[] newArray(int size) {
            return new Photographer[size];
        }
    };

    /**
     * URL pair for one photo, read from "image_large" and "image_xl", and written to a Parcel in
     * the same order it is read back.
     */
    public static class ImageSet implements Parcelable {
        @SerializedName("image_large")
        private String largeImage;
        @SerializedName("image_xl")
        private String xlImage;

        public String getLargeImage() {
            return largeImage;
        }

        public String getXlImage() {
            return xlImage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.largeImage);
            dest.writeString(this.xlImage);
        }

        protected ImageSet(Parcel in) {
            this.largeImage = in.readString();
            this.xlImage = in.readString();
        }

        public static final Creator<ImageSet> CREATOR = new Creator<ImageSet>() {
            @Override
            public ImageSet createFromParcel(Parcel source) {
                return new ImageSet(source);
            }

            @Override
            public ImageSet[] newArray(int size) {
                return new ImageSet[size];
            }
        };
    }
}
