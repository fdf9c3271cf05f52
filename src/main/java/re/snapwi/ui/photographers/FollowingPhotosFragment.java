/*
 * Shows a staggered, paged grid of the images ImagesService returns from getFollowingImages, shows
 * a message when there are none, and opens a tapped photo in the gallery. createView builds the
 * grid and sets the empty-state text, and the scroll listener triggers startFetchingItems halfway
 * down. fetchItems requests a page and posts the reply as a sticky FollowingPhotosEvent, and
 * onEventMainThread passes fresh replies to updateViewsFromEvent. createBaseAdapter toggles
 * emptyText, so it relies on createView having assigned that field first.
 */
package re.snapwi.ui.photographers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class FollowingPhotosFragment extends ListBusFragment<Image>
        implements RecyclerItemClickListener.OnItemClickListener {

    private static final String TAG = FollowingPhotosFragment.class.getName();

    @Inject ImagesService service;
    @Inject Picasso picasso;

    /**
     * Assigned in createView; createBaseAdapter reads it to show or hide the empty message.
     */
    TextView emptyText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        App app = (App) activity.getApplication();
        app.component().inject(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        Bus.post(new SendScreenEvent("Photographers - Following photos"));
        setRetryTextColor(Color.WHITE);

        View layout = inflater.inflate(R.layout.fragment_staggered_photos, container, false);

        emptyText = (TextView) layout.findViewById(R.id.emptyTextView);
        // The text is set here, but it only becomes visible when createBaseAdapter receives an
        // empty list.
        emptyText.setText(R.string.follow_photographers_empty_text);

        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.staggeredGridView);
        recyclerView.setHasFixedSize(true);

        // lastPositions needs one slot per column because findLastCompletelyVisibleItemPositions
        // fills one entry per span. The count comes from a resource and can vary by configuration.
        final int staggeredGridColumns = getResources().getInteger(R.integer.staggered_grid_columns);
        final int[] lastPositions = new int[staggeredGridColumns];
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(staggeredGridColumns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setOnScrollListener(getOnscrollChangeListener(lastPositions, manager));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        return layout;
    }

    /**
     * Passes the full loaded list and the tapped position, and adds the gallery under this class's
     * name as its tag.
     */
    @Override
    public void onItemClick(View view, int position) {
        PhotoGalleryFragment fragment = PhotoGalleryFragment.instance(getItems(), position, TAG);
        UiUtils.appendToRoot(getActivity().getSupportFragmentManager(), fragment, TAG);
    }

    /**
     * Only column 0's last fully visible item is checked. With 60 photos loaded the threshold is
     * 30, so fetching starts once column 0 fully shows position 30 or later. A column with no
     * fully visible item reports -1, which never passes. No fetch starts while one is running or
     * when no more pages remain.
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

    /**
     * Shows the empty message only when the list passed in is empty. Unlike the marketplace grid,
     * hideLabel is not called on this adapter.
     */
    @Override
    protected RecyclerView.Adapter createBaseAdapter(Context context, List<Image> items) {
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        return new StaggeredGridAdapter(items, context, picasso);
    }

    /**
     * Requests 20 photos per page from the given offset. Both outcomes come back through a sticky
     * FollowingPhotosEvent.
     */
    @Override
    protected void fetchItems(int offset) {
        int per_page = 20;

        service.getFollowingImages(per_page, offset, new Callback<Images>() {
            @Override
            public void success(Images images, Response response) {
                Bus.postSticky(new FollowingPhotosEvent(images, response));
            }

            @Override
            public void failure(RetrofitError error) {
                Bus.postSticky(new FollowingPhotosEvent(error));
            }
        });
    }

    /**
     * Removes the sticky copy before handling. An event without an HTTP response, as on failure,
     * skips the staleness check.
     */
    public void onEventMainThread(FollowingPhotosEvent event) {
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
     * Its own type means only this fragment's subscriber receives its page or error.
     */
    public static class FollowingPhotosEvent extends ItemsEvent<Image> {

        public FollowingPhotosEvent(ItemsResponse<Image> response, Response httpResponse) {
            super(response, httpResponse);
        }

        public FollowingPhotosEvent(RetrofitError error) {
            super(error);
        }
    }
}
