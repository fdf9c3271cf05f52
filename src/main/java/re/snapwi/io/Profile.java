/*
 * Holds one user's public profile as decoded from JSON through the @SerializedName keys, and
 * carries it between Android components as a Parcelable. Most getters return raw fields, while a
 * few derive values: counts formatted as strings, the points left to the next level, the progress
 * ratio, and boolean checks of the level, buyer and following codes against the constants. copy
 * overwrites this instance in place from another profile. The Parcel constructor and writeToParcel
 * must read and write the fields in one shared order.
 */
package re.snapwi.io;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Profile implements Parcelable {
    /**
     * Values of followingStatus; isFollowing and isLoggedInUser compare against these, and
     * setAsFollowing and setAsNotFollowing assign them.
     */
    public static final int UNFOLLOWING = 0;
    public static final int FOLLOWING   = 1;
    public static final int IS_SELF     = 2;

    /**
     * Codes compared with levelPhotographer by isExplorer and isPro. AMBASSADOR is also compared
     * with the separate ambassador field by isAmbassador.
     */
    public static final int NO_RANKING  = -1;
    public static final int EXPLORER    = 0;
    public static final int AMBASSADOR  = 1;
    public static final int ADVANCED    = 2;
    public static final int EXPERT      = 3;
    public static final int ELITE       = 4;
    public static final int PRO         = 5;

    public static final int SHOOTER     = 1;


    /**
     * Point total needed for the next level; pointsToNextLevel and getNextLevelRatio measure
     * points against it.
     */
    @SerializedName("next_level_points")
    private int nextLevelPoints;

    private String avatar;
    private String username;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String location;
    @SerializedName("photo_count")
    private int photoCount;
    @SerializedName("follower_count")
    private int followerCount;
    private String description;

    private int points;

    private String instagram;
    private String website;

    /**
     * Level code returned by both getLevel and getLevelPhotographer and matched against the level
     * constants above.
     */
    @SerializedName("level_photographer")
    private int levelPhotographer;

    /**
     * Code kept apart from the level; only the value 1 makes isAmbassador true.
     */
    private int ambassador;

    @SerializedName("latest_photo")
    private String latestPhotoUrl;

    /**
     * Any positive value makes isBuyer true.
     */
    @SerializedName("level_buyer")
    private int levelBuyer;

    @SerializedName("following_count")
    private int followingCount;

    @SerializedName("user_id")
    private int userId;


    /**
     * 0 : unfollowing
     * 1 : following
     * 2 : is self
     */
    @SerializedName("following_status")
    private int followingStatus;

    /**
     * Stays null when the key is absent from the JSON; the parcel code writes a marker byte so
     * that null survives a round trip.
     */
    @SerializedName("photo_style")
    private List<String> photoStyles;

    @SerializedName("account_balance")
    double totalEarnings;

    @SerializedName("earnings_gig_total")
    double requestsEarnings;

    @SerializedName("earnings_marketplace_total")
    double premiumEarnings;

    /**
     * The gig and marketplace sale counts are added together by getPurchasedCount.
     */
    @SerializedName("earnings_gig_count")
    int gigCountSold;

    @SerializedName("earnings_marketplace_count")
    int marketCountSold;

    @SerializedName("gig_finalist_count")
    int nominatedCount;

    @SerializedName("market_photo_count")
    int premiumCount;

    @SerializedName("approve_count")
    int submittedCount;

    int likes;

    int rank;

    @SerializedName("liked_photos_count")
    int likedCount;

    public String getLikedCount() {
        return String.valueOf(likedCount);
    }

    public int getRank() {
        return rank;
    }

    public String getLikesCount() {
        return Integer.toString(likes);
    }

    /**
     * Sums the two sale counts before formatting, e.g. 3 gig sales and 4 marketplace sales give
     * "7".
     */
    public String getPurchasedCount() {
        return String.valueOf(gigCountSold + marketCountSold);
    }

    public String getNominatedCount() {
        return String.valueOf(nominatedCount);
    }

    public String getPremiumCount() {
        return String.valueOf(premiumCount);
    }

    public String getSubmittedCount() {
        return String.valueOf(submittedCount);
    }

    public double getTotalEarnings() {
        return totalEarnings;
    }

    public double getRequestsEarnings() {
        return requestsEarnings;
    }

    public double getPremiumEarnings() {
        return premiumEarnings;
    }

    /**
     * True only when the level is exactly 0.
     */
    public boolean isExplorer() {
        return levelPhotographer == EXPLORER;
    }

    /**
     * Matches level code 5 only; any other code, higher or lower, gives false.
     */
    public boolean isPro() {
        return levelPhotographer == PRO;
    }

    public void setPhotoStyles(List<String> photoStyles) {
        this.photoStyles = photoStyles;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show in this profile.
     */
    public List<String> getPhotoStyles() {
        return photoStyles;
    }

    public boolean isAmbassador() {
        return ambassador == AMBASSADOR;
    }

    public int getAmbassador() {
        return ambassador;
    }

    public int getLevel() {
        return levelPhotographer;
    }

    public int getNextLevelPoints() {
        return nextLevelPoints;
    }

    public void setAvatarUrl(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarUrl() {
        return this.avatar;
    }

    public String getUsername() {
        return this.username;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return this.lastName;
    }

    /**
     * Joins the two names with one space; a null part becomes the text "null", e.g. "Ana" and null
     * give "Ana null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return this.location;
    }

    public int getPhotoCount() {
        return this.photoCount;
    }

    public int getFollowerCount() {
        return this.followerCount;
    }

    public void setStatement(String description) {
        this.description = description;
    }

    public String getStatement() {
        return this.description;
    }

    public int getPoints() {
        return this.points;
    }

    /**
     * Subtracts current points from the level target, e.g. 500 and 320 give "180". The result is
     * negative once points pass the target.
     */
    public String pointsToNextLevel() {
        return String.valueOf(nextLevelPoints - points);
    }

    public int getLevelPhotographer() {
        return this.levelPhotographer;
    }

    /**
     * Casts points to float before dividing so the result is fractional, e.g. 320 of 500 gives
     * 0.64. A zero target yields Infinity, or NaN when points are also zero, instead of throwing.
     */
    public float getNextLevelRatio() {
        return ((float) points) / nextLevelPoints;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getInstagram() {
        return this.instagram;
    }

    /**
     * Writes the same field that getWebsite reads.
     */
    public void setSnapwireWebsite(String website) {
        this.website = website;
    }

    public String getWebsite() {
        return this.website;
    }

    public void setLatestPhotoUrl(String latestPhotoUrl) {
        this.latestPhotoUrl = latestPhotoUrl;
    }

    public String getLatestPhotoUrl() {
        return this.latestPhotoUrl;
    }

    public boolean isBuyer() {
        return levelBuyer > 0;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getUserId() {
        return this.userId;
    }

    /**
     * True when following_status holds 2, the code for the viewer's own profile.
     */
    public boolean isLoggedInUser() {
        return this.followingStatus == IS_SELF;
    }

    public boolean isFollowing() {
        return this.followingStatus == FOLLOWING;
    }

    /**
     * Changes only the local field, so isFollowing reflects the new state at once.
     */
    public void setAsFollowing() {
        followingStatus = FOLLOWING;
    }

    public void setAsNotFollowing() {
        followingStatus = UNFOLLOWING;
    }

    /**
     * Stores any int without checking it against the three status constants.
     */
    public void setFollowStatus(int followingStatus) {
        this.followingStatus = followingStatus;
    }

    /**
     * copy from the given profile into this one
     * @param profile source
     */
    public void copy(Profile profile) {
        // Copies every field except userId, followingStatus and rank, which keep this instance's
        // values. photoStyles ends up as the same list object in both profiles, and a null source
        // throws NullPointerException on this first access.
        this.nextLevelPoints = profile.nextLevelPoints;
        this.avatar = profile.getAvatarUrl();
        this.username = profile.getUsername();
        this.firstName = profile.getFirstName();
        this.lastName = profile.getLastName();
        this.location = profile.getLocation();
        this.photoCount = profile.photoCount;
        this.followerCount = profile.followerCount;
        this.description = profile.getStatement();
        this.points = profile.points;
        this.instagram = profile.getInstagram();
        this.website = profile.getWebsite();
        this.levelPhotographer = profile.levelPhotographer;
        this.ambassador = profile.ambassador;
        this.latestPhotoUrl = profile.getLatestPhotoUrl();
        this.levelBuyer = profile.levelBuyer;
        this.followingCount = profile.followingCount;
        this.photoStyles = profile.getPhotoStyles();
        this.totalEarnings = profile.totalEarnings;
        this.requestsEarnings = profile.requestsEarnings;
        this.premiumEarnings = profile.premiumEarnings;
        this.gigCountSold = profile.gigCountSold;
        this.marketCountSold = profile.marketCountSold;
        this.nominatedCount = profile.nominatedCount;
        this.premiumCount = profile.premiumCount;
        this.submittedCount = profile.submittedCount;
        this.likes = profile.likes;
        this.likedCount = profile.likedCount;
    }

    /**
     * Leaves every field at its Java default: 0, 0.0 or null.
     */
    public Profile() {

    }

    /**
     * Must read in exactly the order writeToParcel writes. A shift in any one field misaligns
     * every later read.
     */
    protected Profile(Parcel in) {
        this.nextLevelPoints = in.readInt();
        this.avatar = in.readString();
        this.username = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.location = in.readString();
        this.photoCount = in.readInt();
        this.followerCount = in.readInt();
        this.description = in.readString();
        this.points = in.readInt();
        this.instagram = in.readString();
        this.website = in.readString();
        this.levelPhotographer = in.readInt();
        this.ambassador = in.readInt();
        this.latestPhotoUrl = in.readString();
        this.levelBuyer = in.readInt();
        this.followingCount = in.readInt();
        this.userId = in.readInt();
        this.followingStatus = in.readInt();

        // A marker byte of 0x01 means a list follows; any other value restores null.
        if (in.readByte() == 0x01) {
            photoStyles = new ArrayList<>();
            in.readList(photoStyles, String.class.getClassLoader());
        } else {
            photoStyles = null;
        }

        this.totalEarnings = in.readDouble();
        this.requestsEarnings = in.readDouble();
        this.premiumEarnings = in.readDouble();
        this.gigCountSold = in.readInt();
        this.marketCountSold = in.readInt();
        this.nominatedCount = in.readInt();
        this.premiumCount = in.readInt();
        this.submittedCount = in.readInt();
        this.likes = in.readInt();
        this.rank = in.readInt();
        this.likedCount = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the parcel layout read back by the Parcel constructor,
        // including rank and the counters at the end.
        dest.writeInt(this.nextLevelPoints);
        dest.writeString(this.avatar);
        dest.writeString(this.username);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.location);
        dest.writeInt(this.photoCount);
        dest.writeInt(this.followerCount);
        dest.writeString(this.description);
        dest.writeInt(this.points);
        dest.writeString(this.instagram);
        dest.writeString(this.website);
        dest.writeInt(this.levelPhotographer);
        dest.writeInt(this.ambassador);
        dest.writeString(this.latestPhotoUrl);
        dest.writeInt(this.levelBuyer);
        dest.writeInt(this.followingCount);
        dest.writeInt(this.userId);
        dest.writeInt(this.followingStatus);

        // The marker byte lets a null list be told apart from an empty one when reading.
        if (photoStyles == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(photoStyles);
        }

        dest.writeDouble(this.totalEarnings);
        dest.writeDouble(this.requestsEarnings);
        dest.writeDouble(this.premiumEarnings);
        dest.writeInt(this.gigCountSold);
        dest.writeInt(this.marketCountSold);
        dest.writeInt(this.nominatedCount);
        dest.writeInt(this.premiumCount);
        dest.writeInt(this.submittedCount);
        dest.writeInt(this.likes);
        dest.writeInt(this.rank);
        dest.writeInt(this.likedCount);
    }

    /**
     * Android looks up this public static field by name to rebuild Profile objects, so it is
     * reached without any direct reference.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            // Returns an array of nulls sized for the platform to fill.
            return new Profile[size];
        }
    };
}
