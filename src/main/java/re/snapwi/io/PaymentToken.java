/*
 * Payout reply. The "token" key is read into payoutToken, and hasPayoutToken only checks it for
 * null.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

public class PaymentToken {
    boolean result;
    @SerializedName("token")
    String payoutToken;

    public boolean hasPayoutToken() {
        return payoutToken != null;
    }

    public String getToken() {
        return payoutToken;
    }
}
