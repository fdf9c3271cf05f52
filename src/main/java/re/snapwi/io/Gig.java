/*
 * Models one gig, read by Gson from snake_case JSON and passed between Android components as a
 * Parcelable. Integer codes from the payload drive the boolean queries: upload_status gives the
 * eligibility reasons, type gives the kind of gig and state says whether it is open.
 * isUserOkToSubmit combines eligibility with openness. writeToParcel and the Parcel constructor
 * share one fixed field order, and each nullable list carries a presence byte ahead of its
 * contents. The nested Requirement describes a single submission constraint and parcels its own
 * fields the same way.
 */
package re.snapwi.io;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Gig implements Parcelable {

    public static final int REQUEST = 0;
    public static final int REVIEW = 1;


    private String company, title, username, avatar;

    @SerializedName("short_description")
    private String shortDescription;

    public String getBrandLogo() {
        return brandLogo;
    }

    @SerializedName("brand_logo")
    private String brandLogo;

    /**
     * Arrives as an int; isSnapwireChallenge treats only 1 as true, so 0, 2 or any other value
     * reads as false.
     */
    @SerializedName("sw_challenge")
    private int snapwireChallenge;

    public boolean isSnapwireChallenge() {
        return snapwireChallenge == 1;
    }

    public ArrayList<Requirement> getRequirements() {
        return requirements;
    }

    private ArrayList<Requirement> requirements;

    private ArrayList<Image> examples;

    /**
     * state is checked against OPEN, and type against CHALLENGE, PRIVATE_REQUEST and
     * MASTER_REQUEST.
     */
    private int state, type, version;

    @SerializedName("user_id")
    private int userId;

    public int getVersion() {
        return version;
    }

    private String slug;

    @SerializedName("photo_style")
    private ArrayList<String> photoStyles;

    public String getSlug() {
        return slug;
    }

    @SerializedName("artistic_direction")
    private String artisticDirection;

    public ArrayList<Image> getGigExamples() {
        return examples;
    }

    /**
     * Returns false both when the list is missing and when it is empty, so callers can test this
     * before using getGigExamples.
     */
    public boolean hasGigExamples() {
        return examples != null && !examples.isEmpty();
    }

    public int getUserId() {
        return userId;
    }


    // Indicates if you can submit to a gig based on photographer level, gig types...
    @SerializedName("upload_status")
    private int gigEligibility;

    @SerializedName("participant_count")
    private int participantCount;

    @SerializedName("submission_count")
    private int submissionCount;

    /**
     * The update_count key is stored as commentCount; it is parceled but has no getter here.
     */
    @SerializedName("update_count")
    private int commentCount;

    /**
     * Values of type. Any other value, including the default 0, makes all three type predicates
     * return false.
     */
    public static final int CHALLENGE = 1,
            PRIVATE_REQUEST = 2,
            MASTER_REQUEST = 3;


    /**
     * Nonzero upload_status reasons. 0 means eligible, and a code not listed here, e.g. 5, makes
     * every eligibility predicate false, isUserEligible included.
     */
    private static final int
            BE_AT_LEAST_SHOOTER = 1,
    OVER_SUBMIT_LIMIT = 2,
            LEVEL_LOW = 3,
    NOT_INVITED_TO_GIG = 4;

    /**
     * Values of state. Only OPEN is tested, so any state other than 0 counts as not open.
     */
    public static final int OPEN = 0, CLOSED = 2;

    @SerializedName("thread_type")
    private ArrayList<String> mAlUserType;

    @SerializedName("gig_id")
    private String gigId;

    @SerializedName("cover_medium")
    private String mediumCoverImageUrl;

    @SerializedName("cover_xl")
    private String largeCoverImageUrl;

    @SerializedName("close_time")
    private long closeTime;

    public boolean isShooterLevelNeeded() {
        return gigEligibility == BE_AT_LEAST_SHOOTER;
    }

    public boolean isAbovePhotoSubmitLimit() {
        return gigEligibility == OVER_SUBMIT_LIMIT;
    }

    public boolean isPhotographerLevelTooLow() {
        return gigEligibility == LEVEL_LOW;
    }

    public boolean isGigByInviteAndUserNotInvited() {
        return gigEligibility == NOT_INVITED_TO_GIG;
    }

    public boolean isUserEligible() {
        return gigEligibility == 0;
    }

    /**
     * Needs both eligibility code 0 and state OPEN; e.g. upload_status 0 with state 2 gives false.
     */
    public boolean isUserOkToSubmit() {
        return isUserEligible() && isOpen();
    }

    /**
     * Treats a non-null buyer first name and artistic direction as the sign that the full gig
     * record was loaded; a gig built from only an id has both null.
     */
    public boolean hasAllDetails() {
        return buyerFirstName != null && artisticDirection != null;
    }

    /**
     * String concatenation writes a missing name as the text null, e.g. first name Ann with no
     * last name gives "Ann null".
     */
    public String getName() {
        return buyerFirstName + " " + buyerLastName;
    }

    /**
     * Joins the names as getName does and puts the company on a second line.
     */
    public String getBuyerAndCompanyName() {
        return buyerFirstName + " " + buyerLastName + "\n" + company;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; adding or moving a field on
     * one side only shifts every later read. Before each nullable list, a 0x01 byte means the list
     * follows and any other byte restores null.
     */
    protected Gig(Parcel in) {
        company = in.readString();
        payout = in.readFloat();
        shortDescription = in.readString();
        title = in.readString();
        username = in.readString();
        avatar = in.readString();
        closeTime = in.readLong();
        participantCount = in.readInt();
        submissionCount = in.readInt();
        gigId = in.readString();
        largeCoverImageUrl = in.readString();
        mediumCoverImageUrl = in.readString();
        state = in.readInt();
        type = in.readInt();
        buyerFirstName = in.readString();
        buyerLastName = in.readString();
        if (in.readByte() == 0x01) {
            photoStyles = new ArrayList<>();
            in.readList(photoStyles, String.class.getClassLoader());
        } else {
            photoStyles = null;
        }
        artisticDirection = in.readString();
        if (in.readByte() == 0x01) {
            examples = new ArrayList<>();
            in.readList(examples, Image.class.getClassLoader());
        } else {
            examples = null;
        }
        gigEligibility = in.readInt();
        commentCount = in.readInt();
        userId = in.readInt();
        slug = in.readString();
        if (in.readByte() == 0x01) {
            requirements = new ArrayList<>();
            in.readList(requirements, Image.class.getClassLoader());
        } else {
            requirements = null;
        }
        version = in.readInt();
        snapwireChallenge = in.readInt();
        brandLogo = in.readString();
        // This list has no presence byte, which matches the plain writeList at the end of
        // writeToParcel.
        mAlUserType = in.readArrayList(String.class.getClassLoader());
    }

    public String getArtisticDirection() {
        return artisticDirection;
    }

    public boolean isChallenge() {
        return type == CHALLENGE;
    }

    public boolean isPrivateRequest() {
        return type == PRIVATE_REQUEST;
    }

    public boolean isMasterRequest() {
        return type == MASTER_REQUEST;
    }

    public int getType() {
        return this.type;
    }

    public String getCompany() {
        return company;
    }

    public float getPayout() {
        return payout;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public int getSubmissionCount() {
        return submissionCount;
    }

    public String getId() {
        return gigId;
    }

    public String getLargeCoverImageUrl() {
        return largeCoverImageUrl;
    }

    public int getState() {
        return state;
    }

    public boolean isOpen() {
        return state == OPEN;
    }

    /**
     * Featured status is inferred from a brand logo being present, not from a separate flag.
     */
    public boolean isFeatured() {
        return brandLogo != null;
    }

    public ArrayList<String> getAlUserType() {
        return mAlUserType;
    }

    @SerializedName("user_first_name")
    private String buyerFirstName;

    @SerializedName("user_last_name")
    private String buyerLastName;

    private float payout;

    /**
     * Creates a shell gig with only its id set. The other fields keep their defaults, so
     * hasAllDetails is false while isOpen and isUserEligible are true, because state and
     * upload_status both default to 0.
     */
    public Gig(String id) {
        this.gigId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(company);
        dest.writeFloat(payout);
        dest.writeString(shortDescription);
        dest.writeString(title);
        dest.writeString(username);
        dest.writeString(avatar);
        dest.writeLong(closeTime);
        dest.writeInt(participantCount);
        dest.writeInt(submissionCount);
        dest.writeString(gigId);
        dest.writeString(largeCoverImageUrl);
        dest.writeString(mediumCoverImageUrl);
        dest.writeInt(state);
        dest.writeInt(type);
        dest.writeString(buyerFirstName);
        dest.writeString(buyerLastName);
        if (photoStyles == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(photoStyles);
        }
        dest.writeString(artisticDirection);
        if (examples == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(examples);
        }
        dest.writeInt(gigEligibility);
        dest.writeInt(commentCount);
        dest.writeInt(userId);
        dest.writeString(slug);
        if (requirements == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(requirements);
        }
        dest.writeInt(version);
        dest.writeInt(snapwireChallenge);
        dest.writeString(brandLogo);
        dest.writeList(mAlUserType);
    }

    /**
     * Android uses this to rebuild a Gig from a Parcel through the protected constructor, and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<Gig> CREATOR = new Parcelable.Creator<Gig>() {
        @Override
        public Gig createFromParcel(Parcel in) {
            return new Gig(in);
        }

        @Override
        public Gig[] newArray(int size) {
            return new Gig[size];
        }
    };

    /**
     * A single submission constraint identified by key, with a numeric value, a label, a display
     * text and a selectable flag; it parcels its fields in a fixed order.
     */
    public static class Requirement implements Parcelable {
        String key;
        int value;
        String label;
        /**
         * Filled from display_value; the public constructor leaves it null.
         */
        @SerializedName("display_value")
        String displayLabelValue;
        boolean selectable;

        public static final String MIN_SIZE_KEY = "min_size";
        public static final String ORIENTATION_KEY = "orientation";

        /**
         * Compares the key in a null-safe way, so a requirement without a key is neither a size
         * nor an orientation constraint.
         */
        public boolean isPhotoSize() {
            return key != null && key.equals(MIN_SIZE_KEY);
        }

        public boolean isOrientation() {
            return key != null && key.equals(ORIENTATION_KEY);
        }

        public String getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public String getDisplayLabelValue() {
            return displayLabelValue;
        }

        public boolean isSelectable() {
            return selectable;
        }

        public Requirement(String key, int value, String label, boolean selectable) {
            this.key = key;
            this.value = value;
            this.label = label;
            this.selectable = selectable;
        }

        /**
         * Reads in the order writeToParcel writes; selectable travels as one byte, where any
         * nonzero value means true.
         */
        protected Requirement(Parcel in) {
            key = in.readString();
            value = in.readInt();
            label = in.readString();
            displayLabelValue = in.readString();
            selectable = in.readByte() != 0x00;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeInt(value);
            dest.writeString(label);
            dest.writeString(displayLabelValue);
            dest.writeByte((byte) (selectable ? 0x01 : 0x00));
        }

        public static final Creator<Requirement> CREATOR = new Creator<Requirement>() {
            @Override
            public Requirement createFromParcel(Parcel in) {
                return new Requirement(in);
            }

            @Override
            public Requirement[] newArray(int size) {
                return new Requirement[size];
            }
        };
    }
}
