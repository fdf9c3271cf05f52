/*
 * Request body carrying one numeric id under the user_id key.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

public class UserId {
    @SerializedName("user_id")
    int userId;

    public UserId(int userId) {
        this.userId = userId;
    }
}
