/*
 * Lists photographers of type "featured" in a grid that loads more pages as the user scrolls, and
 * opens a profile when a cell is tapped. createView sets up the grid and its scroll listener,
 * which calls startFetchingItems at the halfway mark. fetchItems asks UserService for the next
 * page, and the reply returns as a sticky FeaturedPhotographersEvent. onEventMainThread passes
 * that event to the base class after a staleness check. The logged-in user id is captured once on
 * attach and decides which profile event a tap posts.
 */
package re.snapwi.ui.photographers;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.cache.SessionController;
import re.snapwi.event.ItemsEvent;
import re.snapwi.event.SendScreenEvent;
import re.snapwi.event.ShowProfileEvent;
import re.snapwi.io.ItemsResponse;
import re.snapwi.io.Photographer;
import re.snapwi.io.Photographers;
import re.snapwi.rest.UserService;
import re.snapwi.ui.DrawerFragment;
import re.snapwi.ui.ListBusFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.RecyclerItemClickListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeaturedFragment extends ListBusFragment<Photographer>
        implements RecyclerItemClickListener.OnItemClickListener {

    @Inject UserService service;
    @Inject Picasso picasso;
    @Inject SessionController session;

    /**
     * Set in onAttach; it keeps the int default of 0 until then.
     */
    int loggedUserId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        App app = (App) activity.getApplication();
        app.component().inject(this);
        // Must come after inject, because session is null before it.
        loggedUserId = session.getLoggedUserId();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        Bus.post(new SendScreenEvent("Photographers - Featured"));
        View layout = inflater.inflate(R.layout.fragment_featured, container, false);

        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.photographersRecyclerView);

        // The column count comes from the same resource the staggered screens use, here applied to
        // a plain GridLayoutManager.
        final int staggeredGridColumns = getResources().getInteger(R.integer.staggered_grid_columns);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), staggeredGridColumns);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setOnScrollListener(getOnScrollListener(manager));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        return layout;
    }

    /**
     * A tap on the logged-in user's own card posts ShowLoginProfileEvent. Any other card posts
     * ShowProfileEvent with that photographer's profile.
     */
    @Override
    public void onItemClick(View view, int position) {
        Photographer photographer = getItemAt(position);
        int photographerId = photographer.getProfile().getUserId();
        if(loggedUserId != photographerId) {
            Bus.post(new ShowProfileEvent(photographer.getProfile()));
        } else {
            Bus.post(new DrawerFragment.ShowLoginProfileEvent());
        }
    }

    /**
     * Accepts a LinearLayoutManager, which GridLayoutManager extends. findLastVisibleItemPosition
     * also counts partly visible items. With 40 items loaded the next page starts once position 20
     * is on screen. An empty list reports -1, which never reaches the threshold of 0.
     */
    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager manager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(notFetchingButCanLoadMore()) {
                    int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                    // load the next page once half of the items have been scrolled past
                    if(lastVisibleItemPosition >= manager.getItemCount() * 0.5F) {
                        startFetchingItems();
                    }
                }
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createBaseAdapter(Context context, List<Photographer> items) {
        return new FeaturedAdapter(items, picasso);
    }

    /**
     * Asks for 20 featured photographers starting at offset. Success and failure both come back as
     * a sticky FeaturedPhotographersEvent.
     */
    @Override
    protected void fetchItems(int offset) {
        int per_page = 20;
        String type = "featured";
        service.getPhotographers(type, per_page, offset, new Callback<Photographers>() {
            @Override
            public void success(Photographers photographers, Response response) {
                Bus.postSticky(new FeaturedPhotographersEvent(photographers, response));
            }

            @Override
            public void failure(RetrofitError error) {
                Bus.postSticky(new FeaturedPhotographersEvent(error));
            }
        });
    }

    /**
     * Removes the sticky event so it is handled once. A failure event with no HTTP response skips
     * the staleness check.
     */
    public void onEventMainThread(final FeaturedPhotographersEvent event) {
        Bus.removeStickyEvent(event);
        Response response = event.getResponse();
        if(response != null && isStaleData(response.getUrl())) {
            return;
        }
        updateViewsFromEvent(event);
    }

    @Override
    protected int listViewResourceId() {
        return R.id.photographersRecyclerView;
    }

    public static class FeaturedPhotographersEvent extends ItemsEvent<Photographer> {

        public FeaturedPhotographersEvent(ItemsResponse<Photographer> response, Response httpResponse) {
            super(response, httpResponse);
        }

        public FeaturedPhotographersEvent(RetrofitError error) {
            super(error);
        }
    }
}
