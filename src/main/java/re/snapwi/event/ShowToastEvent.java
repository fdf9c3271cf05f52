/*
 * Carries a toast message as either a resource id or a literal string. hasMessageResource treats
 * id 0 as absent, so the string constructor leaves it reporting false.
 */
package re.snapwi.event;

public class ShowToastEvent {

    public int messageResId;
    public String message;

    public ShowToastEvent(int messageResId) {
        this.messageResId = messageResId;
    }

    public ShowToastEvent(String message) {
        this.message = message;
    }

    public boolean hasMessageResource() {
        return messageResId != 0;
    }

    public int getMessageResource() {
        return messageResId;
    }

    public String getMessage() {
        return message;
    }

}
