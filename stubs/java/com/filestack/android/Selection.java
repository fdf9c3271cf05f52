// Stand-in for the Filestack picker's Selection: part of a cloud file picker service that can't be
// reached here. It is a local file picked with the system picker.
package com.filestack.android;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Selection implements Parcelable {

    private final Uri uri;

    Selection(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return uri.getPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    public static final Parcelable.Creator<Selection> CREATOR = new Parcelable.Creator<Selection>() {
        @Override
        public Selection createFromParcel(Parcel in) {
            return new Selection((Uri) in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public Selection[] newArray(int size) {
            return new Selection[size];
        }
    };
}
