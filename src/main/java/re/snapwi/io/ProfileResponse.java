/*
 * Wraps a profile reply; hasProfile returns the result flag, not a null check on profile.
 */
package re.snapwi.io;

public class ProfileResponse {
    private boolean result;
    private Profile profile;

    public boolean hasProfile() {
        return this.result;
    }

    public Profile getProfile() {
        return profile;
    }

}
