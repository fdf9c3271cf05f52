/*
 * Wraps the result of a config request: the success constructor sets only configResponse and the
 * failure one only error, so the getter for the unset side returns null.
 */
package re.snapwi.event;

import re.snapwi.io.ConfigResponse;

import retrofit.RetrofitError;

public class ConfigResponseEvent {

    private ConfigResponse configResponse;
    private RetrofitError error;

    public ConfigResponseEvent(ConfigResponse configResponse) {
        this.configResponse = configResponse;
    }

    public ConfigResponseEvent(RetrofitError error) {
        this.error = error;
    }

    public ConfigResponse getConfigResponse() {
        return configResponse;
    }

    public RetrofitError getError() {
        return error;
    }
}
