/*
 * Roles reply; only data is exposed, and result has no getter.
 */
package re.snapwi.io;

public class RolesResponse {
    private RolesData data;
    private boolean result;

    public RolesData getData() {
        return data;
    }
}
