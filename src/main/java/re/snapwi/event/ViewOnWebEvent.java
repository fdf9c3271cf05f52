/*
 * Carries a single URL string, fixed at construction.
 */
package re.snapwi.event;

public class ViewOnWebEvent {

    String url;

    public ViewOnWebEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
