/*
 * Immutable carrier for one analytics hit; the three strings are stored without checks, so null or
 * empty values pass through to whatever handles the event.
 */
package re.snapwi.event;

/**
 * An analytics event: category, action and label, as given.
 */
public class SendGaEvent {

    private final String category;
    private final String action;
    private final String label;

    public SendGaEvent(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }
}
