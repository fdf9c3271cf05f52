/*
 * Loads and shows a gig's photos for section 1, in pages of 20. fetchItems asks the service for
 * one page from an offset, and a success or a failure is posted on the bus as a sticky
 * NominatedPhotosEvent tagged with the gig id. onEventMainThread handles that event on the main
 * thread. It skips events for other gigs, removes the sticky copy, and updates the views unless
 * isStaleData rejects the response URL.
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

public class NominatedPhotos extends GigPhotosFragment {

    /**
     * Must match the section number passed to getGigPhotos in fetchItems.
     */
    @Override
    public int getGigSectionId() {
        return 1;
    }

    @Override
    protected void fetchItems(int offset) {
        // Requests 20 items of section 1 for this gig, from offset on.
        service.getGigPhotos(
            20,
            offset,
            gigId,
            1,
            new Callback<Images>() {
                @Override
                public void success(Images images, Response response) {
                    // The event is tagged with gigId so the handler can ignore results that belong
                    // to another gig.
                    Bus.postSticky(new NominatedPhotosEvent(images, response, gigId));
                }

                @Override
                public void failure(RetrofitError error) {
                    Bus.postSticky(new NominatedPhotosEvent(error, gigId));
                }
            }
        );
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NominatedPhotosEvent event) {
        if (event.isSameGig(gigId)) {
            // The event is removed before the views are updated, so a later subscriber does not
            // handle the same result again.
            Bus.removeStickyEvent(event);
            Response response = event.getResponse();
            // With a null response there is no URL to check, so the event is applied directly.
            // Otherwise it is applied only when isStaleData returns false.
            if (response == null || !isStaleData(response.getUrl())) {
                updateViewsFromEvent(event);
            }
        }
    }

    /**
     * A type of its own lets this fragment receive only section 1 results. One constructor is for
     * success and one for failure.
     */
    public static class NominatedPhotosEvent extends GigIdItemsEvent<Image> {
        public NominatedPhotosEvent(ItemsResponse<Image> itemsResponse, Response response, String gigId) {
            super(itemsResponse, response, gigId);
        }

        public NominatedPhotosEvent(RetrofitError error, String gigId) {
            super(error, gigId);
        }
    }
}
