/*
 * Holds one gig request string, set at construction and read back unchanged through getGigRequest.
 */
package re.snapwi.event.firebase;

/**
 * Notifies of Gig open request
 */
public class GigOpenEvent {

    private String mGigRequest;

    public GigOpenEvent(String gigRequest) {
        mGigRequest = gigRequest;
    }

    public String getGigRequest() {
        return mGigRequest;
    }

}
