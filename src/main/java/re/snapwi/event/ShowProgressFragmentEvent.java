/*
 * Carries one int message resource for a progress fragment to display.
 */
package re.snapwi.event;

public class ShowProgressFragmentEvent {

    public int message;

    public ShowProgressFragmentEvent(int message) {
        this.message = message;
    }

    public int getMessageResource() {
        return message;
    }

}
