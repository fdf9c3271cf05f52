/*
 * Holds one photo record that Gson fills from JSON, with each SerializedName key mapped onto its
 * field and fields without one read under their own name. The getters turn raw codes into display
 * values: a percentage string, a money string, drawable and string resource ids, and yes/no
 * checks. Like state is changed locally through setters, and a few setters return this so calls
 * can be chained. The whole object also travels between Android components as a Parcelable, and
 * the Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package re.snapwi.io;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import re.snapwi.android.R;
import re.snapwi.util.UiUtils;

public class Image implements Parcelable {

    public @interface Orientation {
    }

    /**
     * Plain int codes 0 to 4. They are separate from the orientation field, which is kept as a
     * String.
     */
    public static final int PORTRAIT = 0;
    public static final int SQUARE = 1;
    public static final int LANDSCAPE = 2;
    public static final int PANORAMA = 3;
    public static final int ANY = 4;
    /**
     * Scale factor that turns the earned ratio in getPercentEarned into a whole percentage.
     */
    private static final int PERCENT = 100;
    /**
     * These codes are compared against labelIcon to pick a drawable in getLightLabelIconResId and
     * getDarkLabelIconResId.
     */
    static final int NOMINATED_AND_PREMIUM = 2;
    static final int PURCHASED_ICON = 3;
    static final int SELECT_ICON = 4;
    @SerializedName("created_at")
    private long uploadDate;
    @SerializedName("photo_id")
    private String photoId;
    @SerializedName("stock_type")
    private int stockType;
    /**
     * status, orientation, camera, height, width, profile and points have no SerializedName, so
     * Gson matches them by field name.
     */
    private int status;
    @SerializedName("link")
    private String externalImageUrl;
    private String orientation;
    @SerializedName("gig_id")
    private String gigId;
    @SerializedName("gig_status")
    private int gigStatus;
    @SerializedName("gig_state")
    private int gigState;
    @SerializedName("gig_title")
    private String gigTitle;
    @SerializedName("caption")
    private String description;
    private String camera;
    @SerializedName("location")
    private String locationName;
    /**
     * The coordinate object comes from the "loc" key, while the display name above comes from
     * "location". The two are filled separately and either may be missing.
     */
    @SerializedName("loc")
    private Loc location;
    /**
     * Kept as the raw string, and hasPermission decides how to interpret it.
     */
    @SerializedName("legal_permission")
    private String permission;
    @SerializedName("keywords_public")
    private ArrayList<String> keywords;
    @SerializedName("label_detail")
    private String labelDetail;
    /**
     * Numeric code that the two label-icon lookups map to drawables. Any other value yields 0.
     */
    @SerializedName("label_icon")
    private int labelIcon;
    @SerializedName("edit_url")
    private String editKeywordsUrl;
    @SerializedName("image_large_square")
    private String squareLargeImageUrl;
    @SerializedName("image_large")
    private String largeImageUrl;
    @SerializedName("image_xl")
    private String xlImageUrl;
    private int height;
    private int width;
    private Profile profile;
    @SerializedName("label_basic")
    String labelBasic;
    @SerializedName("like_count")
    int likeCount;
    @SerializedName("liked_status")
    int likedStatus;

    int points;
    @SerializedName("net_earnings")
    double actualEarned;
    @SerializedName("gross_earnings")
    double grossEarned;
    @SerializedName("total_purchases")
    int totalPurchases;
    @SerializedName("gig_order_exc_description")
    String exclusivity;
    @SerializedName("gig_order_exc_cost")
    double exclusivityCost;

    public int getPoints() {
        return points;
    }

    /**
     * A location counts only when it is present and not at 0,0 as judged by Loc.isEmpty.
     */
    public boolean locationAvailable() {
        return location != null && !location.isEmpty();
    }

    public Loc getLocation() {
        return location;
    }

    public double getActualEarned() {
        return actualEarned;
    }

    public double getGrossEarned() {
        return grossEarned;
    }

    /**
     * Truncates toward zero. For example, net 45 and gross 60 gives 0.75 * 100 = 75, so "75%", and
     * 66.9 becomes "66%". With gross 0 the double division gives NaN, which casts to 0, or
     * Infinity, which casts to Integer.MAX_VALUE.
     */
    public String getPercentEarned() {
        return Integer.toString((int) ((actualEarned / grossEarned) * PERCENT)) + "%";
    }

    public String getTotalPurchases() {
        return Integer.toString(totalPurchases);
    }

    public String getExclusivity() {
        return exclusivity;
    }

    /**
     * Formatting is delegated to UiUtils.formatToUSMoney. The raw double is not exposed.
     */
    public String getExclusivityCost() {
        return UiUtils.formatToUSMoney(exclusivityCost);
    }

    public int getLightLabelIconResId() {
        // Light (white) variant of the label drawable, matched on labelIcon.
        switch (labelIcon) {
            case NOMINATED_AND_PREMIUM:
                return R.drawable.icon_photo_nominated_premium_white;
            case PURCHASED_ICON:
                return R.drawable.icon_photo_purchased_white;
            case SELECT_ICON:
                return R.drawable.icon_photo_standard_white;
            default:
                // 0 is never a valid Android resource id, so callers get 0 for any unlisted code
                // and should check for it before loading a drawable.
                return 0;
        }
    }

    public int getDarkLabelIconResId() {
        // Dark (black) counterpart of the lookup above, using the same three codes.
        switch (labelIcon) {
            case NOMINATED_AND_PREMIUM:
                return R.drawable.icon_photo_nominated_premium_black;
            case PURCHASED_ICON:
                return R.drawable.icon_photo_purchased_black;
            case SELECT_ICON:
                return R.drawable.icon_photo_standard_black;
            default:
                return 0;
        }
    }

    public boolean isPurchase() {
        // Only strictly positive net earnings count, so 0 or a negative value returns false.
        return actualEarned > 0;
    }

    public boolean isNominatedOrPurchased() {
        // Only gigStatus 1 or 2 returns true. Every other code returns false.
        return gigStatus == 1 || gigStatus == 2;
    }

    public int getGigStateStringRes() {
        // Maps 0 to open and 1 to review. Any other value, including negatives, falls through to
        // closed.
        switch (gigState) {
            case 0:
                return R.string.open;
            case 1:
                return R.string.review;
            default:
                return R.string.closed;
        }
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Stores 1 or 0, which is exactly what isLikingPhoto tests.
     */
    public void setLikeStatus(boolean isNowLiked) {
        if (isNowLiked) {
            this.likedStatus = 1;
        } else {
            this.likedStatus = 0;
        }
    }

    public void setLocation(Loc location) {
        this.location = location;
    }

    public boolean isLikingPhoto() {
        // Only exactly 1 counts as liked.
        return likedStatus == 1;
    }

    public void increaseLikeCount() {
        // Local adjustment with no bounds. Repeated decreaseLikeCount calls can take the count
        // below zero.
        this.likeCount++;


    }

    public void decreaseLikeCount() {
        this.likeCount--;
    }


    public String getLabelBasic() {
        return labelBasic;
    }

    public boolean hasPhotoLabel() {
        // Only a null check, so an empty labelBasic still counts as having a label.
        return labelBasic != null;
    }

    public Image setGigId(String gigId) {
        this.gigId = gigId;
        return this;
    }

    public String getGigId() {
        return gigId;
    }

    public boolean isMyPhoto() {
        // A missing profile means the photo is not the user's own. Otherwise the answer comes from
        // Profile.isLoggedInUser.
        return profile != null && profile.isLoggedInUser();
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getExternalImageUrl() {
        return externalImageUrl;
    }

    public String getEditDetailsUrl() {
        return this.editKeywordsUrl;
    }

    public boolean hasDescription() {
        return description != null && !description.isEmpty();
    }

    public String getDescription() {
        return description;
    }

    public boolean hasKeywords() {
        return keywords != null && !keywords.isEmpty();
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public long getUploadDate() {
        return uploadDate;
    }

    public boolean hasPermission() {
        // A substring test: "1", "true" or any value containing either, such as "10", returns
        // true, and null returns false.
        return permission != null && (permission.contains("1") || permission.contains("true"));
    }

    public String getOrientation() {
        return orientation;
    }

    public String getGigTitle() {
        return gigTitle;
    }

    public boolean hasGigTitle() {
        return gigTitle != null && !gigTitle.isEmpty();
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public Image setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
        return this;
    }

    /**
     * Parameters come in width, height order and are stored as given.
     */
    public Image setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getXlImageUrl() {
        return xlImageUrl;
    }

    public String getLabelDetail() {
        return labelDetail;
    }

    public int getLabelIcon() {
        return labelIcon;
    }

    public Profile getProfile() {
        return profile;
    }

    public Image() {
    }

    public Image(String id) {
        // Only the id is set. Every other field keeps its default until it is filled in later.
        this.photoId = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Image image = (Image) o;
        return photoId.equals(image.photoId);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only photoId, which keeps Images consistent as keys in
        // hash-based collections.
        return photoId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Images, and arrays of them, from a Parcel. It delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Latitude and longitude are kept as strings exactly as the JSON gives them. Gson fills this
     * class under the "loc" key both here and in PhotoUploadInfo.
     */
    public static class Loc implements Parcelable {
        private String lat;
        private String lng;

        public Loc(String lat, String lng) {
            this.lat = lat;
            this.lng = lng;
        }


        public boolean isEmpty() {
            // True only when both values are exactly "0", so "0.0" is not empty. A null lat throws
            // here.
            return lat.equals("0") && lng.equals("0");
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lat);
            dest.writeString(this.lng);
        }

        protected Loc(Parcel in) {
            this.lat = in.readString();
            this.lng = in.readString();
        }

        public static final Parcelable.Creator<Loc> CREATOR = new Parcelable.Creator<Loc>() {
            @Override
            public Loc createFromParcel(Parcel source) {
                return new Loc(source);
            }

            @Override
            public Loc[] newArray(int size) {
                return new Loc[size];
            }
        };
    }

    protected Image(Parcel in) {
        // Each read mirrors writeToParcel one for one. Adding, removing or reordering a field on
        // one side without the other shifts every later value.
        this.uploadDate = in.readLong();
        this.photoId = in.readString();
        this.stockType = in.readInt();
        this.status = in.readInt();
        this.externalImageUrl = in.readString();
        this.orientation = in.readString();
        this.gigId = in.readString();
        this.gigStatus = in.readInt();
        this.gigState = in.readInt();
        this.gigTitle = in.readString();
        this.description = in.readString();
        this.camera = in.readString();
        this.locationName = in.readString();
        // readValue relies on the type tag that writeValue stored, so a null location round-trips
        // as null.
        this.location = (Loc) in.readValue(Loc.class.getClassLoader());
        this.permission = in.readString();
        // The flag byte written by writeToParcel tells a null keywords list apart from an empty
        // one.
        if (in.readByte() == 0x01) {
            keywords = new ArrayList<>();
            in.readList(keywords, String.class.getClassLoader());
        } else {
            keywords = null;
        }
        this.labelDetail = in.readString();
        this.labelIcon = in.readInt();
        this.editKeywordsUrl = in.readString();
        this.squareLargeImageUrl = in.readString();
        this.largeImageUrl = in.readString();
        this.xlImageUrl = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.profile = (Profile) in.readValue(Profile.class.getClassLoader());
        this.labelBasic = in.readString();
        this.likeCount = in.readInt();
        this.likedStatus = in.readInt();
        points = in.readInt();
        this.actualEarned = in.readDouble();
        this.grossEarned = in.readDouble();
        this.totalPurchases = in.readInt();
        this.exclusivity = in.readString();
        this.exclusivityCost = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format that the Parcel constructor reads.
        dest.writeLong(this.uploadDate);
        dest.writeString(this.photoId);
        dest.writeInt(this.stockType);
        dest.writeInt(this.status);
        dest.writeString(this.externalImageUrl);
        dest.writeString(this.orientation);
        dest.writeString(this.gigId);
        dest.writeInt(this.gigStatus);
        dest.writeInt(this.gigState);
        dest.writeString(this.gigTitle);
        dest.writeString(this.description);
        dest.writeString(this.camera);
        dest.writeString(this.locationName);
        // writeValue is used for the nested Parcelables so that null location and null profile are
        // allowed.
        dest.writeValue(this.location);
        dest.writeString(this.permission);
        // Writes 0x00 for null, or 0x01 followed by the list, so the reader knows whether a list
        // follows.
        if (keywords == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(keywords);
        }
        dest.writeString(this.labelDetail);
        dest.writeInt(this.labelIcon);
        dest.writeString(this.editKeywordsUrl);
        dest.writeString(this.squareLargeImageUrl);
        dest.writeString(this.largeImageUrl);
        dest.writeString(this.xlImageUrl);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeValue(this.profile);
        dest.writeString(this.labelBasic);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.likedStatus);
        dest.writeInt(this.points);
        dest.writeDouble(this.actualEarned);
        dest.writeDouble(this.grossEarned);
        dest.writeInt(this.totalPurchases);
        dest.writeString(this.exclusivity);
        dest.writeDouble(this.exclusivityCost);
    }
}
