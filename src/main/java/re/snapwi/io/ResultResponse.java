/*
 * Generic reply whose hasError is true only when error text exists and result is false.
 */
package re.snapwi.io;

public class ResultResponse {
    private String error;
    private boolean result;

    public String getError() {
        return error;
    }

    public boolean isSuccessful() {
        return result;
    }

    public boolean hasError() {
        return error != null && !result;
    }
}
