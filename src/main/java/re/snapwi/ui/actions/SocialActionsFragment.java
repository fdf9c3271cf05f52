/*
 * Fills the Social tab with a paged grid of actions from the "social" feed, following the same
 * path as the General tab. fetchItems requests 20 actions at an offset and posts a sticky
 * SocialActivityEvent for the result or the failure. onEventMainThread consumes it on the main
 * thread, skips stale responses, runs ActionsUtils.setRowActionImagesByType on each action and
 * hands the event to updateViewsFromEvent. createView builds the grid and a scroll listener that
 * fetches the next page once half the list is past, and createBaseAdapter wraps the items in
 * ActionsAdapter.
 */
package re.snapwi.ui.actions;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import re.snapwi.io.Action;
import re.snapwi.io.Actions;
import re.snapwi.io.ItemsResponse;
import re.snapwi.rest.ActionService;
import re.snapwi.ui.ListBusFragment;
import re.snapwi.util.ActionsUtils;
import re.snapwi.util.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SocialActionsFragment extends ListBusFragment<Action> {

    public static final String TAG = SocialActionsFragment.class.getName();

    @Inject
    ActionService service;
    @Inject
    Picasso picasso;

    /**
     * Injection fills service and picasso when the fragment attaches; fetchItems and
     * createBaseAdapter use them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
    }

    /**
     * A separate event type, so the general tab's handler, which takes GeneralActivityEvent, does
     * not receive social pages. It holds either items with their Response or a RetrofitError.
     */
    public static class SocialActivityEvent extends ItemsEvent<Action> {

        public SocialActivityEvent(ItemsResponse<Action> itemsResponse, Response response) {
            super(itemsResponse, response);
        }

        public SocialActivityEvent(RetrofitError error) {
            super(error);
        }

    }

    @Override
    protected void fetchItems(int offset) {

        // Requests 20 per page at the caller's offset; for example, offset 0 fetches the first 20
        // social actions.
        service.getActions(20, offset, "social", new Callback<Actions>() {
            @Override
            public void success(Actions actions, Response response) {
                Bus.postSticky(new SocialActivityEvent(actions, response));
            }

            @Override
            public void failure(RetrofitError error) {
                Bus.postSticky(new SocialActivityEvent(error));
            }
        });

    }

    public void onEventMainThread(SocialActivityEvent event) {

        // Taken off the bus at once, so this sticky event is handled a single time.
        Bus.removeStickyEvent(event);

        // Ignore responses to requests that are no longer current
        Response response = event.getResponse();
        // Only events with a non-null Response are checked, since the check uses the response URL.
        if (response != null && isStaleData(response.getUrl())) return;

        // getItems is read only when the event carries no error.
        if (!event.hasError()) {
            for (Action action : event.getItems()) {
                ActionsUtils.setRowActionImagesByType(action);
            }
        }

        updateViewsFromEvent(event);
    }

    TextView emptyText;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {

        Bus.post(new SendScreenEvent("Activity - Social"));

        View root = inflater.inflate(R.layout.fragment_actions_list, container, false);

        // emptyText is assigned here and read later in createBaseAdapter, so this view must be
        // created first.
        emptyText = (TextView) root.findViewById(R.id.emptyTextView);
        emptyText.setText(R.string.no_activity_yet);

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.actionsRecyclerView);
        // A fixed size lets the RecyclerView avoid remeasuring itself on adapter changes.
        recyclerView.setHasFixedSize(true);

        GridLayoutManager manager = new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.manager_columns));
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(manager);
        recyclerView.setOnScrollListener(getOnScrollListener(manager));

        return root;

    }

    @Override
    protected RecyclerView.Adapter createBaseAdapter(Context context, List<Action> actions) {
        ActionsAdapter adapter = new ActionsAdapter(actions, picasso, getActivity());
        // For example, an empty first page gives a count of 0 and the no-activity text becomes
        // visible; any item hides it.
        emptyText.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        return adapter;
    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager manager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                // Returns early unless notFetchingButCanLoadMore() reports true.
                if (notFetchingButCanLoadMore() == false) return;

                int lastVisibleItemPos = manager.findLastVisibleItemPosition();
                int totalItemCount = manager.getItemCount();

                // Load more once half of the list has been scrolled past
                float fraction = .5f;
                // For example, with 40 items loaded and last visible position 19, the test 19 >=
                // 20.0 fails, so nothing happens until position 20 is visible.
                if (lastVisibleItemPos >= totalItemCount * fraction) startFetchingItems();
            }
        };
    }

    @Override
    protected int listViewResourceId() {
        return R.id.actionsRecyclerView;
    }

}
