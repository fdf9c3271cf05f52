/*
 * Represents one photo comment, either as Gson maps it from JSON or as built locally through the
 * constructors and the chainable setters that return this. Comments order by creation time, oldest
 * first, and isAmbassador compares the ambassador flag with Profile.AMBASSADOR. Parcelable support
 * writes and reads all nine fields in one fixed order.
 */
package re.snapwi.io;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * model object for the Photo Comment web service call
 */
public class Comment implements Parcelable, Comparable<Comment> {

	String comment;

	@SerializedName("comment_id")
	String commentId;

	@SerializedName("user_id")
	int userId;

	@SerializedName("created_at")
	long createdAt;

	@SerializedName("username")
	String username;

	@SerializedName("avatar")
	String avatarUrl;

	@SerializedName("last_name")
	String lastName;

	@SerializedName("first_name")
	String firstName;

	/**
	 * Raw flag from the server. isAmbassador returns true only when it equals Profile.AMBASSADOR.
	 */
	int ambassador;

	public Comment() {

	}

	/**
	 * Sets only the id and the text. The author and time fields stay at their defaults until the
	 * chainable setters fill them.
	 */
	public Comment(String id, String comment) {
		this.comment = comment;
		commentId = id;
	}

	public String getCommentId() {
		return commentId;
	}

	/**
	 * Joins the first and last name with one space, e.g. "Ana" and "Lopez" give "Ana Lopez".
	 */
	public String getName() {
		return firstName + " " + lastName;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public String getComment() {
		return comment;
	}

	public int getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public boolean isAmbassador() {
		return ambassador == Profile.AMBASSADOR;
	}

	public Comment createdAt(long createdAt) {
		this.createdAt = createdAt;

		return this;
	}

	public Comment userId(int userId) {
		this.userId = userId;

		return this;
	}

	/**
	 * Stores the given display name in username, the field mapped to the JSON "username" key.
	 */
	public Comment username(String displayName) {
		username = displayName;

		return this;
	}

	public Comment avatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;

		return this;
	}

	public Comment lastName(String lastName) {
		this.lastName = lastName;

		return this;

	}

	public Comment firstName(String firstName) {
		this.firstName = firstName;

		return this;
	}

	public Comment setAmbassador(int ambassador) {
		this.ambassador = ambassador;

		return this;
	}

	/**
	 * Reads in the order writeToParcel writes, which starts with commentId and createdAt rather
	 * than following the field declaration order. Keep both methods in step.
	 */
	public Comment(Parcel in) {
		commentId = in.readString();
		createdAt = in.readLong();
		comment = in.readString();
		userId = in.readInt();
		username = in.readString();
		avatarUrl = in.readString();
		lastName = in.readString();
		firstName = in.readString();
		ambassador = in.readInt();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(commentId);
		dest.writeLong(createdAt);
		dest.writeString(comment);
		dest.writeInt(userId);
		dest.writeString(username);
		dest.writeString(avatarUrl);
		dest.writeString(lastName);
		dest.writeString(firstName);
		dest.writeInt(ambassador);

	}

	public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
		@Override
		public Comment createFromParcel(Parcel in) {
			return new Comment(in);
		}

		@Override
		public Comment[] newArray(int size) {
			return new Comment[size];
		}
	};

	/**
	 * in ascending order
	 */
	@Override
	public int compareTo(Comment o) {
		// Long.compare avoids the overflow that subtracting two long timestamps and casting the
		// result could cause. For example, createdAt 100 against 200 gives a negative result, so
		// the older comment sorts first, and equal times give 0.
		return Long.compare(createdAt, o.createdAt);
	}
}
