/*
 * Holds a user's account details as Gson maps them from JSON, with chainable setters that return
 * this. The location, statement, instagram and website setters ignore null or empty input, so a
 * blank field keeps the stored value, while the avatar, background and photo-style setters
 * overwrite unconditionally. setName splits a full name into first and last parts, and isNameValid
 * checks that both are non-empty. Parcelable support writes and reads the fields in one fixed
 * order, with a flag byte marking whether the photo-style list exists.
 */
package re.snapwi.io;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * model object for Account management web service calls
 */
public class Account implements Parcelable {

	/**
	 * A single space, used both to split a full name in setName and to rejoin the remaining words
	 * into the last name.
	 */
	public static final String NAME_DELIMITER = " ";

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("last_name")
	private String lastName;

	@SerializedName("email")
	private String email;

	@SerializedName("avatar")
	private String avatarUrl;

	@SerializedName("background")
	private String backgroundUrl;

	@SerializedName("location")
	private String location;

	/**
	 * Instagram username
	 */
	@SerializedName("instagram")
	private String instagram;

	@SerializedName("description")
	private String statement;

	@SerializedName("website")
	private String website;

	/**
	 * Starts as an empty list so addPhotoStyles can append on a fresh instance. Parcel restore
	 * replaces it with null when the flag byte is 0x00.
	 */
	@SerializedName("photo_style")
	private ArrayList<String> photoStyles = new ArrayList<>();

	public Account() {

	}

	public Account avatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
		return this;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	/**
	 * Null or empty input leaves the previous location in place, so callers can pass unfilled
	 * fields without erasing data.
	 */
	public Account location(String location) {
		if (location != null && !location.isEmpty()) {
			this.location = location;
		}
		return this;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * TextUtils.isEmpty covers both null and "", so this follows the same rule as location: blank
	 * input keeps the old statement.
	 */
	public Account statement(String statement) {
		if (!TextUtils.isEmpty(statement)) {
			this.statement = statement;
		}
		return this;
	}

	public Account instagram(String instagram) {
		if (!TextUtils.isEmpty(instagram)) {
			this.instagram = instagram;
		}
		return this;
	}

	public String getInstagram() {
		return instagram;
	}

	public Account website(String website) {
		if (!TextUtils.isEmpty(website)) {
			this.website = website;
		}
		return this;
	}

	public String getSnapwireWebsite() {
		return website;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes the caller makes to that
	 * list show up here.
	 */
	public Account photoStyles(ArrayList<String> photoStyles) {
		this.photoStyles = photoStyles;

		return this;
	}

	/**
	 * Appends to the current list, keeping existing entries and duplicates; e.g. ["a"] plus
	 * ["a","b"] gives ["a","a","b"].
	 */
	public void addPhotoStyles(List<String> photoStyles) {
		this.photoStyles.addAll(photoStyles);
	}

	public ArrayList<String> getPhotoStyles() {
		return photoStyles;
	}

	/**
	 * True only when both name parts are non-null and non-empty. A one-word name given to setName
	 * leaves lastName as it was, so this stays false unless a last name was set earlier.
	 */
	public boolean isNameValid() {
		return firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty();
	}

	/**
	 * Null or empty input changes nothing. Otherwise the first space-separated word becomes
	 * firstName, and the rest, rejoined with single spaces, becomes lastName; e.g. "Ana Maria
	 * Lopez" gives "Ana" and "Maria Lopez".
	 */
	public void setName(String name) {
		if (name == null || name.isEmpty()) {
			return;
		}

		String[] split = name.split(NAME_DELIMITER);
		firstName = split[0];

		// A one-word name such as "Ana" sets only firstName and keeps whatever lastName held
		// before.
		if (split.length == 1) {
			return;
		}

		lastName = TextUtils.join(NAME_DELIMITER, Arrays.copyOfRange(split, 1, split.length));
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getStatement() {
		return statement;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
	 * means changing both methods together.
	 */
	protected Account(Parcel in) {
		firstName = in.readString();
		lastName = in.readString();
		email = in.readString();
		avatarUrl = in.readString();
		backgroundUrl = in.readString();
		location = in.readString();
		statement = in.readString();
		instagram = in.readString();
		website = in.readString();
		// A 0x01 byte ahead of the list marks that it exists. Any other value restores a null list
		// rather than an empty one.
		if (in.readByte() == 0x01) {
			photoStyles = new ArrayList<String>();
			in.readList(photoStyles, String.class.getClassLoader());
		} else {
			photoStyles = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(email);
		dest.writeString(avatarUrl);
		dest.writeString(backgroundUrl);
		dest.writeString(location);
		dest.writeString(statement);
		dest.writeString(instagram);
		dest.writeString(website);
		// A null list is written as the 0x00 marker alone, so the reader knows not to call
		// readList.
		if (photoStyles == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(photoStyles);
		}
	}

	public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
		@Override
		public Account createFromParcel(Parcel in) {
			return new Account(in);
		}

		@Override
		public Account[] newArray(int size) {
			return new Account[size];
		}
	};
}
