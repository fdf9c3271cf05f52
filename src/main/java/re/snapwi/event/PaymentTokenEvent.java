/*
 * Payment token result or request error.
 */
package re.snapwi.event;

import re.snapwi.io.PaymentToken;

import retrofit.RetrofitError;

public class PaymentTokenEvent {

    private PaymentToken token;
    private RetrofitError error;

    public PaymentTokenEvent(PaymentToken token) {
        this.token = token;
    }

    public PaymentTokenEvent(RetrofitError error) {
        this.error = error;
    }

    public String getToken() {
        return token.getToken();
    }

    public boolean hasToken() {
        // Checks the error first because the error constructor leaves token null; getToken has no
        // such guard, so call it only when hasToken is true.
        return error == null && token.hasPayoutToken();
    }
}
