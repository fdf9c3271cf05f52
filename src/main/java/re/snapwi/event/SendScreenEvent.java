/*
 * Carries a screen name string to whichever listener handles it.
 */
package re.snapwi.event;

public class SendScreenEvent {

    String screenName;

    public SendScreenEvent(String screenName){
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }
}
