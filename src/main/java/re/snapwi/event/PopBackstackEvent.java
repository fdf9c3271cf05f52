/*
 * Data-free event; posting an instance is itself the request.
 */
package re.snapwi.event;

public class PopBackstackEvent {

    public PopBackstackEvent() {}
}
