/*
 * Shows a paged grid of actions from the "general" feed inside the actions tab host. fetchItems
 * asks ActionService for 20 actions at the given offset, and the callback posts a sticky
 * GeneralActivityEvent for either the result or the error. onEventMainThread takes that event off
 * the bus, drops stale responses, prepares each action's row images with ActionsUtils and passes
 * the event to updateViewsFromEvent. createBaseAdapter wraps a list in ActionsAdapter and shows
 * the empty text when it has no items, while a scroll listener asks for the next page once half of
 * the loaded list is past.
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

public class GeneralActionsFragment extends ListBusFragment<Action> {

    public static final String TAG = GeneralActionsFragment.class.getName();

    @Inject
    ActionService service;
    @Inject
    Picasso picasso;

    /**
     * Component injection here sets service and picasso from attach onward; fetchItems and
     * createBaseAdapter both use them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
    }

    @Override
    protected void fetchItems(int offset) {

        // The page size is fixed at 20 and the offset comes from the caller; for example, offset
        // 40 asks for the third page of 20.
        service.getActions(20, offset, "general", new Callback<Actions>() {
            @Override
            public void success(Actions actions, Response response) {
                Bus.postSticky(new GeneralActivityEvent(actions, response));
            }

            @Override
            public void failure(RetrofitError error) {
                Bus.postSticky(new GeneralActivityEvent(error));
            }
        });

    }

    TextView emptyText;

    public void onEventMainThread(GeneralActivityEvent event) {

        // Removed as soon as it arrives, so the sticky copy is consumed once.
        Bus.removeStickyEvent(event);

        // Ignore responses to requests that are no longer current
        Response response = event.getResponse();
        // The check needs the request URL, so it runs only when getResponse() is non-null.
        if (response != null && isStaleData(response.getUrl())) {
            return;
        }

        // Items are read only on success, and each one is prepared by ActionsUtils before the
        // views are updated with it.
        if (!event.hasError()) {
            for (Action action : event.getItems()) {
                ActionsUtils.setRowActionImagesByType(action);
            }
        }

        updateViewsFromEvent(event);

    }

    @Override
    protected RecyclerView.Adapter createBaseAdapter(Context context, List<Action> actions) {
        ActionsAdapter adapter = new ActionsAdapter(actions, picasso, getActivity());
        // Relies on createView having set emptyText already; the text shows only when the list is
        // empty.
        emptyText.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        return adapter;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {

        Bus.post(new SendScreenEvent("Activity - General"));

        View root = inflater.inflate(R.layout.fragment_actions_list, container, false);

        emptyText = (TextView) root.findViewById(R.id.emptyTextView);
        emptyText.setText(R.string.no_activity_yet);

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.actionsRecyclerView);
        // A fixed size lets RecyclerView skip a relayout of itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);

        // The column count comes from an integer resource, so it can differ per screen
        // configuration.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.manager_columns));
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(manager);
        // A GridLayoutManager is also a LinearLayoutManager, so it can be passed here.
        recyclerView.setOnScrollListener(getOnScrollListener(manager));

        return root;

    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager manager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                // Leaves the listener at once unless notFetchingButCanLoadMore() returns true.
                if (notFetchingButCanLoadMore() == false) return;

                int lastVisibleItemPos = manager.findLastVisibleItemPosition();
                int totalItemCount = manager.getItemCount();

                // Load more once half of the list has been scrolled past
                float fraction = .5f;
                // For example, with 20 items loaded, last visible position 10 meets 10 >= 10.0 and
                // starts a fetch. With no items, findLastVisibleItemPosition gives -1, which never
                // meets -1 >= 0.
                if (lastVisibleItemPos >= totalItemCount * fraction) startFetchingItems();
            }
        };
    }

    @Override
    protected int listViewResourceId() {
        return R.id.actionsRecyclerView;
    }

    /**
     * Carries either a page of actions with its Response, or a RetrofitError; having its own type
     * keeps it apart from SocialActivityEvent on the bus.
     */
    public static class GeneralActivityEvent extends ItemsEvent<Action> {

        public GeneralActivityEvent(ItemsResponse<Action> itemsResponse, Response response) {
            super(itemsResponse, response);
        }

        public GeneralActivityEvent(RetrofitError error) {
            super(error);
        }
    }

}
