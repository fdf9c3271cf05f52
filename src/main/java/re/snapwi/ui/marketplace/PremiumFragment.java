/*
 * Shows the Premium tab's photos in a paged staggered grid and opens the gallery when one is
 * tapped. fetchItems requests pages of 20 through getGalleryPhotos and posts a sticky
 * PremiumPhotosEvent. onEventMainThread removes that event, ignores stale responses and hands the
 * rest to updateViewsFromEvent. The scroll listener starts the next page once the first column
 * passes half of the loaded items.
 */
package re.snapwi.ui.marketplace;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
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

public class PremiumFragment extends ListBusFragment<Image>
        implements RecyclerItemClickListener.OnItemClickListener {

    /**
     * Used as the gallery's source tag and as the fragment tag when appending it.
     */
    private static final String TAG = PremiumFragment.class.getName();

    /**
     * These fields are set by the application component in onAttach.
     */
    @Inject ImagesService service;
    @Inject Picasso picasso;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        Bus.post(new SendScreenEvent("Marketplace - Premium"));
        // White retry text, presumably for the tab's darker background.
        setRetryTextColor(Color.WHITE);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_staggered_photos, container, false);

        // define the recyclerView and it's methods
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.staggeredGridView);
        // Tells RecyclerView that adapter changes do not resize it, so updates skip a full
        // relayout.
        rv.setHasFixedSize(true);
        // into holds one position per column.
        final int[] into = new int[getResources().getInteger(R.integer.staggered_grid_columns)];
        // The span count comes from into.length, so the array always has one slot per column, as
        // findLastCompletelyVisibleItemPositions needs.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(into.length, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setOnScrollListener(getOnscrollChangeListener(into, manager));
        // Turns taps on grid items into onItemClick calls with the adapter position.
        rv.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the same list that getItems returns, which is passed whole to the
        // gallery.
        Fragment f = PhotoGalleryFragment.instance(getItems(), position, TAG);
        UiUtils.appendToRoot(getActivity().getSupportFragmentManager(), f, TAG);
    }

    // This is a standard onscroll listener for a recyclerview
    private RecyclerView.OnScrollListener getOnscrollChangeListener(final int[] into, final StaggeredGridLayoutManager manager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                // Positions are only read when notFetchingButCanLoadMore allows it.
                if(notFetchingButCanLoadMore()) {
                    manager.findLastCompletelyVisibleItemPositions(into);
                    // Only column 0 is checked. With 40 items and two columns, a fetch starts when
                    // that column's last fully visible position reaches 20.
                    if (into[0] >= (manager.getItemCount() * 0.5f)) startFetchingItems();
                }

            }
        };
    }

    @Override
    protected RecyclerView.Adapter createBaseAdapter(Context context, List<Image> items) {
        StaggeredGridAdapter adapter = new StaggeredGridAdapter(items, context, picasso);
        // This tab hides the adapter's label, while Purchased keeps it.
        adapter.hideLabel();
        return adapter;
    }

    @Override
    protected void fetchItems(int start) {
        // Asks for 20 photos from start. The third argument is always passed as 0.
        service.getGalleryPhotos(20, start, 0, new Callback<Images>() {
            @Override
            public void success(Images photos, Response response) {
                // Posted sticky so the page waits on the bus until the handler below removes it.
                Bus.postSticky(new PremiumPhotosEvent(photos, response));
            }

            @Override
            public void failure(RetrofitError error) {
                Bus.postSticky(new PremiumPhotosEvent(error));
            }
        });
    }

    @Override
    protected int listViewResourceId() {
        return R.id.staggeredGridView;
    }

    public void onEventMainThread(PremiumPhotosEvent event) {
        // The event is cleared first, so a stale page is discarded rather than delivered again.
        Bus.removeStickyEvent(event);
        Response response = event.getResponse();

        // If this is stale data, don't update the views
        if(response != null && isStaleData(response.getUrl())) return;
        updateViewsFromEvent(event);

    }

    /**
     * A type of its own keeps Premium pages apart from other tabs' item events.
     */
    public static class PremiumPhotosEvent extends ItemsEvent<Image> {

        public PremiumPhotosEvent(ItemsResponse<Image> data, Response response) {
            super(data, response);
        }

        public PremiumPhotosEvent(RetrofitError error) {
            super(error);
        }
    }

}
