/*
 * Carries a gig title, set at construction and exposed through getGigTitle.
 */
package re.snapwi.event.firebase;

public class GigDetailPresenterOpenEvent {

    private String mGigTitle;

    public GigDetailPresenterOpenEvent(String gigTitle) {
        mGigTitle = gigTitle;
    }

    public String getGigTitle() {
        return mGigTitle;
    }

}
