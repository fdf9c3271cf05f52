/*
 * Parcelable pair of id and text, so a keyword can be written into a Parcel, as intents and
 * bundles require.
 */
package re.snapwi.io;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A keyword the user picked for an upload; the upload sends its id.
 */
public class Keyword implements Parcelable {
    private final int id;
    private final String keyword;

    public Keyword(int id, String keyword) {
        this.id = id;
        this.keyword = keyword;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, int then string; changing one order
     * without the other mixes up the values.
     */
    protected Keyword(Parcel in) {
        id = in.readInt();
        keyword = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(keyword);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a Keyword, or an array of them, from
     * a Parcel.
     */
    public static final Parcelable.Creator<Keyword> CREATOR = new Parcelable.Creator<Keyword>() {
        @Override
        public Keyword createFromParcel(Parcel in) {
            return new Keyword(in);
        }

        @Override
        public Keyword[] newArray(int size) {
            return new Keyword[size];
        }
    };
}
