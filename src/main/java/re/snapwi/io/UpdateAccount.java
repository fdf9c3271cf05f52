/*
 * Request body nesting an Account under the update_data key.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

public class UpdateAccount {
    @SerializedName("update_data")
    Account account;

    public UpdateAccount(Account account) {
        this.account = account;
    }
}
