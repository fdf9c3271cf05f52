/*
 * Request body to report a comment, keyed by comment_id; the constructor leaves reason at 0.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

public class ReportComment {
    @SerializedName("comment_id")
    String commentId;
    int reason;

    public ReportComment(String commentId) {
        this.commentId = commentId;
    }
}
