package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

/**
 * this is what the backend sends back when adding a new comment
 */
public class CommentResponse {

	private boolean result;

	@SerializedName("comment_id")
	private String commentId;

	private String error;

	/**
	 * True only when a comment_id came back; result and error have no getters.
	 */
	public boolean hasId() {
		return commentId != null;
	}

	public String getId() {
		return commentId;
	}

}
