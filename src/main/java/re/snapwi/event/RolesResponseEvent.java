/*
 * Roles request result: each constructor fills only one of rolesResponse and retrofitError, so
 * callers test getRetrofitError for null before reading the response.
 */
package re.snapwi.event;

import re.snapwi.io.RolesResponse;

import retrofit.RetrofitError;

public class RolesResponseEvent {

    private RolesResponse rolesResponse;
    private RetrofitError retrofitError;


    public RolesResponseEvent(RolesResponse rolesResponse) {
        this.rolesResponse = rolesResponse;
    }

    public RolesResponseEvent(RetrofitError retrofitError) {
        this.retrofitError = retrofitError;
    }

    public RolesResponse getRolesResponse() {
        return rolesResponse;
    }

    public RetrofitError getRetrofitError() {
        return retrofitError;
    }
}
