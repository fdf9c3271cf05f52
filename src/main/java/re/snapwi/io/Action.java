/*
 * Represents one news-feed activity as Gson maps it from JSON: an int type code naming what
 * happened, plus the ids, username and thumbnail URLs tied to it. The type constants give the
 * codes, and the predicates isOfFollowType and isProfileUpload test against them. Callers pick
 * which picture to show through the setAs* methods, which copy the avatar, gig or photo thumbnail
 * into the primary or secondary image slot read by the matching getters. Parcelable support writes
 * and reads the twelve fields from createdAt to followingStatus in one fixed order.
 */
package re.snapwi.io;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * model object for the News items web service call
 */
public class Action implements Parcelable {

    /**
     * Values of the type field.
     */
    public static final int YOU_FOLLOWED_BY_USER = 0;
    /**
     * The codes run without gaps from 0 to 44, one per kind of activity. The type field holds one
     * of them, and only codes 0 and 41 have dedicated checks in this class.
     */
    public static final int YOU_FOLLOWING_USER = 1;
    public static final int YOUR_PHOTO_STARRED_BY_USER = 2;
    public static final int YOUR_PHOTO_BOUGHT_BY_USER = 3;
    public static final int YOUR_PHOTO_UPLOADED_SUCCESS = 4;
    public static final int YOUR_PHOTO_APPROVED_MARKET = 5;
    public static final int YOUR_PHOTO_HOLD = 6;
    public static final int YOUR_PHOTO_FEATURED = 7;
    public static final int USER_POSTED_PHOTO = 8;
    public static final int USER_SOLD_PHOTO = 9;
    public static final int USER_SIGNED_UP = 10;
    public static final int YOU_FEATURED_PHOTOGRAPHER = 11;
    public static final int YOU_CREATED_GIG = 12;
    public static final int YOUR_GIG_AWAITING_RESUBMISSION = 13;
    public static final int YOUR_PHOTO_GIG_FINALIST = 14;
    public static final int YOUR_PHOTO_GIG_WINNER = 15;
    public static final int YOU_GOT_RATING_FOR_GIG_PHOTO = 16;
    public static final int YOUR_GIG_EDITED_BY_ADMIN = 17;
    public static final int YOU_GAVE_RATING_FOR_GIG_PHOTO = 18;
    public static final int YOUR_GIG_APPROVED_BY_ADMIN = 19;
    public static final int YOU_EARNED_MARKET = 20;
    public static final int YOU_EARNED_GIG = 21;
    public static final int YOUR_PHOTO_REMOVED = 22;

    public static final int YOUR_GIG_GOT_PHOTO = 23;

    public static final int YOU_MADE_PHOTO_FINALIST_GIG = 24;
    public static final int YOU_PURCHASED_GIG_PHOTO = 25;
    public static final int YOUR_GIG_ENDED = 26;
    public static final int YOUR_GIG_ARCHIVED = 27;
    public static final int YOU_INVITED_USER_TO_GIG = 28;
    public static final int YOU_ASSIGNED_USER_TO_GIG = 29;
    public static final int YOU_HAVE_BEEN_INVITED_TO_GIG = 30;
    public static final int YOU_HAVE_BEEN_ASSIGNED_TO_GIG = 31;
    public static final int YOU_UPDATED_GIG = 32;
    public static final int YOU_GOT_GIG_UPDATE = 33;

    public static final int YOUR_GIG_HAS_BEEN_FEATURED = 34;
    public static final int YOU_SUBMITTED_PHOTO_TO_GIG = 35;
    public static final int YOU_LEVELED_UP_PHOTOGRAPHER = 36;

    public static final int YOU_LEVELED_UP_BUYER = 37;

    public static final int YOUR_GIG_GOT_COMMENT = 38;

    public static final int USER_COMMENTED_ON_GIG = 39;

    public static final int YOU_PURCHASED_MARKET_PHOTO = 40;
    public static final int YOU_SUBMITTED_PHOTO_TO_MARKET = 41;

    public static final int YOU_WERE_APPROVED_PHOTOGRAPHER = 42;

    public static final int YOU_PURCHASED_CART = 43;

    public static final int YOUR_PHOTO_LIKED_BY_USER = 44;

    /**
     * Lets Android rebuild Actions, and arrays of them, from a Parcel through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    /**
     * Creation time as sent by the server, kept as a long and copied as-is into the parcel.
     */
    @SerializedName("created_at")
    private long createdAt;

    private String message;
    /**
     * Holds one of the type codes above; an unlisted code makes both type checks return false.
     */
    private int type;

    @SerializedName("activity_username")
    private String activistUsername;

    /**
     * Id of the user who performed the activity. hasActivistId treats zero or a negative value,
     * including the default when the JSON omits the field, as no user.
     */
    @SerializedName("activity_user_id")
    int activistUserId;

    @SerializedName("photo_id")
    String photoId;

    @SerializedName("photo_thumb")
    String photoThumbUrl;

    @SerializedName("gig_id")
    String gigId;

    @SerializedName("gig_thumb")
    String gigThumbUrl;

    @SerializedName("avatar_thumb")
    String avatarUrl;

    @SerializedName("rating_id")
    int ratingId;

    /**
     * 1 - Following you back, 0 - You are not following back
     */
    @SerializedName("following_status")
    int followingStatus;

    /**
     * A display slot filled at runtime by the setAs* methods. It holds whichever thumbnail URL was
     * copied in last.
     */
    private String primaryImageUrl;

    private String secondaryImageUrl;

    public String getPhotoId() {
        return photoId;
    }

    /**
     * Code 41 (YOU_SUBMITTED_PHOTO_TO_MARKET) is the only one counted as a profile upload.
     */
    public boolean isProfileUpload() {
        return type == YOU_SUBMITTED_PHOTO_TO_MARKET;
    }

    public int getActivistUserId() {
        return activistUserId;
    }

    public boolean hasActivistId() {
        return activistUserId > 0;
    }


    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public String getSecondaryImageUrl() {
        return secondaryImageUrl;
    }

    /**
     * Copies the avatar URL held at call time, and a later change to avatarUrl does not carry
     * over, so call this after the fields are filled.
     */
    public void setAvatarUrlAsPrimary() {
        this.primaryImageUrl = avatarUrl;
    }

    public void setAvatarUrlAsSecondary() {
        this.secondaryImageUrl = avatarUrl;
    }

    /**
     * Gig and photo thumbnails can only fill the primary slot; the avatar is the only source
     * offered for the secondary slot.
     */
    public void setGigThumbUrlAsPrimary() {
        this.primaryImageUrl = gigThumbUrl;
    }

    public void setPhotoThumbAsPrimary() {
        this.primaryImageUrl = photoThumbUrl;
    }

    public String getMessage() {
        return message;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getPhotoThumbUrl() {
        return photoThumbUrl;
    }

    public String getGigId() {
        return gigId;
    }

    public String getGigThumbUrl() {
        return gigThumbUrl;
    }

    /**
     * Each has* check tests only for null, so an empty URL string from the server still counts as
     * present.
     */
    public boolean hasGigThumbUrl() {
        return gigThumbUrl != null;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean hasAvatarUrl() {
        return avatarUrl != null;
    }

    public boolean hasPhotoThumbUrl() {
        return photoThumbUrl != null;
    }

    /**
     * True only for code 0, where another user followed you.
     */
    public boolean isOfFollowType() {
        return type == YOU_FOLLOWED_BY_USER;
    }

    /**
     * Only the exact value 1 means following back. The value 0, which is also the default when the
     * field is missing, or any other number gives false.
     */
    public boolean alsoFollowingBack() {
        return followingStatus == 1;
    }

    public int getType() {
        return type;
    }

    /**
     * Reads the twelve fields in the same order writeToParcel writes them, matching each long,
     * string and int call. Any change must be made in both places.
     */
    protected Action(Parcel in) {
        createdAt = in.readLong();
        message = in.readString();
        type = in.readInt();
        activistUsername = in.readString();
        activistUserId = in.readInt();
        photoId = in.readString();
        photoThumbUrl = in.readString();
        gigId = in.readString();
        gigThumbUrl = in.readString();
        avatarUrl = in.readString();
        ratingId = in.readInt();
        followingStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createdAt);
        dest.writeString(message);
        dest.writeInt(type);
        dest.writeString(activistUsername);
        dest.writeInt(activistUserId);
        dest.writeString(photoId);
        dest.writeString(photoThumbUrl);
        dest.writeString(gigId);
        dest.writeString(gigThumbUrl);
        dest.writeString(avatarUrl);
        dest.writeInt(ratingId);
        dest.writeInt(followingStatus);
    }
}
