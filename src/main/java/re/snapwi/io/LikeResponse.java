/*
 * Result of a like toggle: hasError inverts the result flag, and "like" gives the new state.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

public class LikeResponse {
    boolean result;
    @SerializedName("like")
    boolean isNowLiked;
    int count;

    public boolean hasError() {
        return !result;
    }

    public boolean isNowLiked() {
        return isNowLiked;

    }

    public int getCount() {
        return count;
    }
}
