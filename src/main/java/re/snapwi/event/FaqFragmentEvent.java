/*
 * Pairs an open/closed flag with the WebView instance itself, so listeners can act on that view
 * directly rather than looking it up.
 */
package re.snapwi.event;

import android.webkit.WebView;

public class FaqFragmentEvent {

    private boolean isWebViewOpen;
    private WebView view;

    public FaqFragmentEvent(boolean isWebViewOpen, WebView view) {
        this.isWebViewOpen = isWebViewOpen;
        this.view = view;
    }

    public boolean isWebViewOpen() {
        return isWebViewOpen;
    }

    public WebView getView() {
        return view;
    }
}
