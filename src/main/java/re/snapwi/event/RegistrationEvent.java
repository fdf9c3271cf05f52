/*
 * Registration result: an AccountResponse on success or a RetrofitError on failure.
 * hasNetworkError covers only the transport error, so callers inspect getResponse for the rest.
 */
package re.snapwi.event;

import re.snapwi.io.AccountResponse;

import retrofit.RetrofitError;

public class RegistrationEvent {
    AccountResponse accResponse;
    RetrofitError retrofitError;

    public RegistrationEvent(AccountResponse response) {
        this.accResponse = response;
    }

    public RegistrationEvent(RetrofitError error) {
        this.retrofitError = error;
    }

    public boolean hasNetworkError() {
        return retrofitError != null;
    }


    public AccountResponse getResponse() {
        return accResponse;
    }



}
