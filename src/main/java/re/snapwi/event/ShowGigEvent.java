/*
 * Carries a request to show a gig, holding either the full Gig or only its id. hasGig tells which
 * constructor was used.
 */
package re.snapwi.event;

import re.snapwi.io.Gig;

public class ShowGigEvent {

    private String gigId;
    private Gig gig;

    public ShowGigEvent(Gig gig) {
        this.gig = gig;
    }

    public ShowGigEvent(String gigId) {
        this.gigId = gigId;
    }

    public String getGigId() {
        return gigId;
    }

    public boolean hasGig() {
        return gig != null;
    }

    public Gig getGig() {
        return gig;
    }

}
