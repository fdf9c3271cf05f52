/*
 * A paged grid of gigs, with a toolbar spinner that picks the sort filter. The spinner position
 * indexes GigUtils.SORT_API_KEYS for requests and gig_emptytexts for the empty message, and
 * Icepick saves and restores it. fetchItems asks for pages of 20, and results come back on the bus
 * as GigsEvent; they are applied only if their sort key matches the current one. Scrolling near
 * the end loads the next page, and tapping a row posts a ShowGigEvent plus an analytics event.
 */
package re.snapwi.ui.gig;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import icepick.Icepick;
import icepick.Icicle;

import java.util.List;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.cache.SessionController;
import re.snapwi.cache.UserPreferences;
import re.snapwi.controller.RatingController;
import re.snapwi.event.SendGaEvent;
import re.snapwi.event.ShowGigEvent;
import re.snapwi.event.firebase.GigOpenEvent;
import re.snapwi.io.Gig;
import re.snapwi.rest.GigsCallback;
import re.snapwi.rest.UserService;
import re.snapwi.ui.ListBusFragment;
import re.snapwi.ui.widget.RetryLayout;
import re.snapwi.util.Bus;
import re.snapwi.util.RecyclerItemClickListener;
import re.snapwi.util.UserInputUtils;

public class GigsFragment extends ListBusFragment<Gig> implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, RecyclerItemClickListener.OnItemClickListener {

    public static final String TAG = GigsFragment.class.getName();
    /**
     * One index selects the spinner entry, the API sort key and the empty-list text, so these
     * arrays are read in parallel.
     */
    @Icicle
    int sortPosition = 0;

    @Inject
    UserService service;

    @Inject
    Picasso picasso;

    @Inject
    SessionController session;

    @Inject
    RatingController ratingController;

    @Inject
    UserPreferences prefs;

    TextView emptyTextView;
    String[] emptyListTexts;
    ArrayAdapter<CharSequence> filterAdapter;

    @Override
    public void onAttach(Activity activity) {
        // Injection runs here, before onCreate reads session.
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
        emptyListTexts = getResources().getStringArray(R.array.gig_emptytexts);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Icepick.restoreInstanceState(this, savedState);

        // Only on a fresh start: it logs the screen open and sets explorer profiles to position 2,
        // the "challenges" key. A restored state keeps the saved position.
        if (savedState == null) {
            // Track open.
            Bus.post(new GigOpenEvent("Find Requests"));
            if(session.getProfile().isExplorer()) {
                sortPosition = 2;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {

        View view = inflater.inflate(R.layout.fragment_gigs, parent, false);
        RetryLayout flipper = (RetryLayout) view.findViewById(R.id.flipper);
        View content = inflater.inflate(R.layout.include_gigs, flipper, false);
        // The list layout becomes the RetryLayout's main content.
        flipper.setMainContent(content);

        emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.gigToolBar);
        toolbar.setNavigationOnClickListener(UserInputUtils.getDrawerClickListener());
        toolbar.inflateMenu(R.menu.gigs);
        initFilterSpinner(toolbar.getMenu());

        RecyclerView requestsList = (RecyclerView) view.findViewById(R.id.requestsListView);
        requestsList.setHasFixedSize(true);

        int columns = getResources().getInteger(R.integer.gig_columns);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        requestsList.setLayoutManager(layoutManager);
        requestsList.setOnScrollListener(getOnScrollListener(layoutManager));
        requestsList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

        // Possibly offer the user to rate the app.
        ratingController.checkIfUserHasRatedApp();

        return view;
    }

    @Override
    public void onItemClick(View view, int position) {

        Gig gig = getItemAt(position);
        Bus.post(new ShowGigEvent(gig));

        String gigTitle = gig.getTitle();
        Bus.post(new SendGaEvent("gigs_", "open_from_gig_list", gigTitle));
    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page once the last visible item is within five of the end, if no
                // fetch is running and more pages exist. With 40 items, reaching index 35 triggers
                // it.
                if (notFetchingButCanLoadMore() && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 5) {
                    startFetchingItems();
                }
            }
        };
    }

    private void initFilterSpinner(Menu menu) {
        // The adapter is created once and reused when the view is recreated.
        if (filterAdapter == null) {

            filterAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.gig_filters, android.R.layout.simple_spinner_item);
            filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        Spinner filterSpinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.actionItemGigFilter));
        filterSpinner.setAdapter(filterAdapter);
        // Restores the saved position. onItemSelected ignores a selection equal to sortPosition,
        // so this does not restart fetching.
        filterSpinner.setSelection(sortPosition, false);
        filterSpinner.setOnItemSelectedListener(this);
    }

    @Override
    protected int listViewResourceId() {
        return R.id.requestsListView;
    }

    @Override
    protected void fetchItems(int usedPageOffset) {

        // Page size is fixed at 20. The sort key also goes to GigsCallback so the resulting event
        // can be matched against the current filter.
        String sortKey = GigUtils.SORT_API_KEYS[sortPosition];
        service.getGigs(sortKey, 20, usedPageOffset, new GigsCallback(sortKey));
    }

    public void onEventMainThread(GigsCallback.GigsEvent ev) {
        // The sticky event is removed first so it is not redelivered. Events for another sort key,
        // such as a response from before a filter change, are dropped.
        Bus.removeStickyEvent(ev);

        if (ev.matches(GigUtils.SORT_API_KEYS[sortPosition])) {
            updateViewsFromEvent(ev);
            
            // The empty text appears only for a successful empty result; an error hides it.
            if (ev.hasError() == false && ev.getItems().isEmpty()) {

                emptyTextView.setVisibility(View.VISIBLE);
                emptyTextView.setText(emptyListTexts[sortPosition]);            	
            } else {
                emptyTextView.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(RatingController.ShowRatingSnackbarEvent ev) {
        // If the list does not exist yet, the sticky event stays for a later delivery.
        if (getItems() != null) {
            // Only ask a user for rating once.
            Bus.removeStickyEvent(ev);
            prefs.saveAskedForRating();
            RatingController.showRatingSnackbar(getView());
        }
    }

    @Override
    protected RecyclerView.Adapter createBaseAdapter(Context context, List<Gig> items) {

        GigsAdapter adapter = new GigsAdapter(items, picasso);
        if(session.getProfile().isExplorer()) {
            adapter.showLockIcon();
        }
        // Empty-text visibility is set from the initial count here and again whenever a GigsEvent
        // arrives.
        emptyTextView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        emptyTextView.setText(emptyListTexts[sortPosition]);
        return adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)  {
        if (sortPosition != position) {
            // The label is read before sortPosition changes, so the analytics event names the
            // filter being left, not the new one.
            String currentLabel = (String) filterAdapter.getItem(sortPosition);

            // Track filter change.
            Bus.post(new SendGaEvent("gigs_", "filtering_gig_list", "By " + currentLabel));
            sortPosition = position;
            restartFetchingItems();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // We ignore this.
    }
}
