/*
 * Wraps a single Gig; hasGig returns the result flag, not whether gig is non-null.
 */
package re.snapwi.io;

public class GigResponse {

    private boolean result;
    private Gig gig;

    public Gig getGig() {
        return gig;
    }

    public boolean hasGig() {
        return result;
    }
}
