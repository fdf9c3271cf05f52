/*
 * Shows a paged, staggered grid of the photos ImagesService returns from getGalleryPhotos, and
 * opens the tapped photo in a full-screen gallery. The base list fragment drives the cycle.
 * createView builds the grid, and its scroll listener calls startFetchingItems once the user is
 * about halfway down. fetchItems then requests one page, and the Retrofit callback posts the
 * result as a sticky SelectPhotosEvent. onEventMainThread receives that event, drops replies the
 * base class judges stale by their URL, and hands the rest to updateViewsFromEvent, which uses
 * createBaseAdapter to fill the grid.
 */
package re.snapwi.ui.marketplace;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.event.ItemsEvent;
import re.snapwi.event.SendScreenEvent;
import re.snapwi.io.Image;
import re.snapwi.io.Images;
import re.snapwi.io.ItemsResponse;
import re.snapwi.rest.ImagesService;
import re.snapwi.ui.ListBusFragment;
import re.snapwi.ui.StaggeredGridAdapter;
import re.snapwi.ui.gallery.PhotoGalleryFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.RecyclerItemClickListener;
import re.snapwi.util.UiUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectFragment extends ListBusFragment<Image> implements RecyclerItemClickListener.OnItemClickListener {

    /**
     * Fully qualified class name, passed to PhotoGalleryFragment.instance and also used as the tag
     * under which the gallery fragment is added.
     */
    private static final String TAG = SelectFragment.class.getName();

    @Inject ImagesService service;
    @Inject Picasso picasso;

    /**
     * createBaseAdapter and fetchItems read service and picasso, which stay null until this inject
     * call fills them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        App app = (App) activity.getApplication();
        app.component().inject(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        Bus.post(new SendScreenEvent("Marketplace - Select"));
        setRetryTextColor(Color.WHITE);

        View layout = inflater.inflate(R.layout.fragment_staggered_photos, container, false);

        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.staggeredGridView);
        recyclerView.setHasFixedSize(true);

        // The column count comes from a resource, so it can differ per screen configuration.
        // lastPositions needs one slot per column because findLastCompletelyVisibleItemPositions
        // fills one entry per span.
        int staggeredGridColumns = getResources().getInteger(R.integer.staggered_grid_columns);
        final int[] lastPositions = new int[staggeredGridColumns];
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(staggeredGridColumns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setOnScrollListener(getOnscrollChangeListener(lastPositions, manager));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        return layout;
    }

    /**
     * Opens the gallery on the whole loaded list, starting at the tapped position, and adds it to
     * the root through UiUtils.
     */
    @Override
    public void onItemClick(View view, int position) {
        PhotoGalleryFragment fragment = PhotoGalleryFragment.instance(getItems(), position, TAG);
        UiUtils.appendToRoot(getActivity().getSupportFragmentManager(), fragment, TAG);
    }

    /**
     * Runs on every scroll but only asks for more when the base class reports that no fetch is
     * running and more pages remain. Only the first column's last fully visible position is
     * compared. With 20 items loaded the threshold is 20 * 0.5 = 10, so reaching position 10 in
     * column 0 starts the next page. A column with no fully visible item reports -1, which never
     * passes.
     */
    private RecyclerView.OnScrollListener getOnscrollChangeListener(final int[] lastPositions, final StaggeredGridLayoutManager manager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(notFetchingButCanLoadMore()) {
                    manager.findLastCompletelyVisibleItemPositions(lastPositions);
                    int lastVisibleItemPosition = lastPositions[0];
                    // load the next page once half of the items have been scrolled past
                    if(lastVisibleItemPosition >= manager.getItemCount() * 0.5F) {
                        startFetchingItems();
                    }
                }
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createBaseAdapter(Context context, List<Image> items) {
        StaggeredGridAdapter staggeredGridAdapter = new StaggeredGridAdapter(items, context, picasso);
        staggeredGridAdapter.hideLabel();
        return staggeredGridAdapter;
    }

    /**
     * Requests one page of 20 photos starting at offset, with pricing tier 1. Both outcomes become
     * a sticky SelectPhotosEvent, so the reply reaches this fragment through the bus rather than
     * through the callback itself.
     */
    @Override
    protected void fetchItems(int offset) {
        int per_page = 20;
        int pricingTier = 1;

        service.getGalleryPhotos(per_page, offset, pricingTier, new Callback<Images>() {
            @Override
            public void success(Images images, Response response) {
                Bus.postSticky(new SelectPhotosEvent(images, response));
            }

            @Override
            public void failure(RetrofitError error) {
                Bus.postSticky(new SelectPhotosEvent(error));
            }
        });
    }

    /**
     * Clears the sticky event first so it is handled once. A failure event may carry no HTTP
     * response; it then skips the staleness check and goes straight to updateViewsFromEvent.
     */
    public void onEventMainThread(final SelectPhotosEvent event) {
        Bus.removeStickyEvent(event);
        Response response = event.getResponse();
        if(response != null && isStaleData(response.getUrl())) {
            return;
        }
        updateViewsFromEvent(event);
    }

    @Override
    protected int listViewResourceId() {
        return R.id.staggeredGridView;
    }

    /**
     * Carries either a page of images with its HTTP response or a Retrofit error. Its own type
     * lets only this fragment's subscriber receive these replies.
     */
    public static class SelectPhotosEvent extends ItemsEvent<Image> {

        public SelectPhotosEvent(ItemsResponse<Image> response, Response httpResponse) {
            super(response, httpResponse);
        }

        public SelectPhotosEvent(RetrofitError error) {
            super(error);
        }
    }
}
