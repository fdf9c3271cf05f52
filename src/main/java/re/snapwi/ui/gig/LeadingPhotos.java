/*
 * A photo tab that loads one gig's leading photos, 20 per page with section code 3, and delivers
 * results on the bus as sticky LeadingPhotosEvents. The handler accepts only events for this
 * fragment's gig. It skips responses whose URL is stale, so an older sticky response cannot
 * overwrite a newer page.
 */
package re.snapwi.ui.gig;

import re.snapwi.event.GigIdItemsEvent;
import re.snapwi.io.Image;
import re.snapwi.io.Images;
import re.snapwi.io.ItemsResponse;
import re.snapwi.util.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeadingPhotos extends GigPhotosFragment {

    @Override
    protected void fetchItems(int pageOffset) {

        service.getGigPhotos(20, pageOffset, gigId, 3, new Callback<Images>() {
            @Override
            public void success(Images images, Response response) {
                Bus.postSticky(new LeadingPhotosEvent(images, response, gigId));
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are posted as well. They carry no Response, so they skip the staleness
                // check in the handler.
                Bus.postSticky(new LeadingPhotosEvent(error, gigId));
            }
        });
    }

    public void onEventMainThread(LeadingPhotosEvent ev) {
        if (ev.isSameGig(gigId)) {

            // Removed before the staleness check, so a stale event is consumed rather than kept
            // for later subscribers.
            Bus.removeStickyEvent(ev);

            // Make sure the request we handle is the one we started last.
            // As sticky messages are kept for new subscribers they might not be the latest request.
            Response response = ev.getResponse();
            if (response != null && isStaleData(response.getUrl())) {
                return;
            }
            updateViewsFromEvent(ev);
        }
    }

    @Override
    public int getGigSectionId() {
        // Same section code as the one passed to getGigPhotos.
        return 3;
    }

    /**
     * Carries either a page of images with its HTTP response, or an error, tagged with the gig id.
     */
    public static class LeadingPhotosEvent extends GigIdItemsEvent<Image> {
        public LeadingPhotosEvent(ItemsResponse<Image> itemsResponse, Response response, String gigId) {
            super(itemsResponse, response, gigId);
        }

        public LeadingPhotosEvent(RetrofitError error, String gigId) {
            super(error, gigId);
        }
    }

}
