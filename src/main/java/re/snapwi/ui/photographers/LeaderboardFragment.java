/*
 * Shows a paged grid of photographer profiles, ranked by a sort key and optionally filtered by a
 * search query, fetched 20 at a time from the user service. Each fetch result is posted to the bus
 * as a sticky LeaderboardEvent and handled on the main thread, where it is removed, checked for
 * staleness and passed to the base list class. Sort and query changes arrive as events from
 * PhotographersFragment and restart fetching from the start. Tapping a profile opens either the
 * logged-in user's own profile or the tapped one.
 */
package re.snapwi.ui.photographers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import icepick.Icepick;

import java.util.List;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.cache.SessionController;
import re.snapwi.event.CloseKeyboardEvent;
import re.snapwi.event.ItemsEvent;
import re.snapwi.event.SendScreenEvent;
import re.snapwi.event.ShowProfileEvent;
import re.snapwi.io.ItemsResponse;
import re.snapwi.io.Leaderboard;
import re.snapwi.io.Profile;
import re.snapwi.rest.UserService;
import re.snapwi.ui.DrawerFragment;
import re.snapwi.ui.ListBusFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.RecyclerItemClickListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeaderboardFragment extends ListBusFragment<Profile> implements RecyclerItemClickListener.OnItemClickListener {

	/**
	 * These fields are filled by the app component in onAttach and are null before that.
	 */
	@Inject UserService service;
	@Inject Picasso picasso;
	@Inject SessionController session;

	/**
	 * Read once at attach and used by onItemClick to spot a tap on the user's own entry.
	 */
	int loggedUserId;
	/**
	 * Sent to the server with each page request and handed to the adapter; a sort event replaces
	 * it.
	 */
	String sort = "points";
	/**
	 * Null means no search filter; a query event sets it, and a sort event clears it.
	 */
	String query;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((App) activity.getApplication()).component().inject(this);
		loggedUserId = session.getLoggedUserId();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Icepick.restoreInstanceState(this, savedInstanceState);
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		Icepick.saveInstanceState(this, outState);
		super.onSaveInstanceState(outState);
	}

	@Override protected View createView(LayoutInflater inflater, ViewGroup container) {
		Bus.post(new SendScreenEvent("Photographers - Leaderboard"));
		// The layout's root view must be a RecyclerView, or this cast fails.
		RecyclerView v = (RecyclerView) inflater.inflate(R.layout.fragment_leaderboard, container, false);

		v.setHasFixedSize(true);
		// The column count comes from a resource, so it can differ between device configurations.
		int columns = getResources().getInteger(R.integer.manager_columns);
		GridLayoutManager manager = new GridLayoutManager(getActivity(), columns);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		v.setLayoutManager(manager);
		v.setOnScrollListener(getOnScrollListener(manager));
		v.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
		return v;
	}

	@Override public void onItemClick(View view, int position) {
		Bus.post(new CloseKeyboardEvent());
		Profile item = getItemAt(position);
		int userId = item.getUserId();
		if (loggedUserId == userId) {
			Bus.post(new DrawerFragment.ShowLoginProfileEvent());
		} else {
			Bus.post(new ShowProfileEvent(item));
		}
	}

	private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager manager) {
		return new RecyclerView.OnScrollListener() {
			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (notFetchingButCanLoadMore()) {
					int lastVisibleItem = manager.findLastVisibleItemPosition();
					// The next page loads once the last visible row reaches half the loaded count.
					// For example, with 40 items loaded, a last visible position of 20 satisfies
					// 20 >= 20.0, so the fetch starts.
					if (lastVisibleItem >= (manager.getItemCount() * 0.5f)) {
						startFetchingItems();
					}
				}
			}
		};
	}

	@Override protected RecyclerView.Adapter createBaseAdapter(Context context, List<Profile> items) {
		// The adapter receives the sort value current at the time it is created.
		return new LeaderboardAdapter(items, sort, context, picasso);
	}

	@Override protected void fetchItems(int offset) {
		// Each call asks for 20 profiles starting at the offset supplied by the base class. Sticky
		// posting keeps the result on the bus until a registered subscriber removes it.
		service.getLeaderboard(20, offset, sort, query, new Callback<Leaderboard>() {
			@Override public void success(Leaderboard leaderboard, Response response) {
				Bus.postSticky(new LeaderboardEvent(leaderboard, response));
			}

			@Override public void failure(RetrofitError error) {
				Bus.postSticky(new LeaderboardEvent(error));
			}
		});
	}

	public void onEventMainThread(LeaderboardEvent event) {
		// The event is removed first so that registering again does not deliver the same result
		// twice.
		Bus.removeStickyEvent(event);
		if (isStaleData(event.getResponse())) {
			return;
		}
		// hasNoItems is false for an error, so the snackbar appears only for a successful empty
		// page; the event is still passed on below.
		if (event.hasNoItems()) {
			Snackbar.make(getView(), R.string.no_photographers_found, Snackbar.LENGTH_LONG).show();
		}
		updateViewsFromEvent(event);
	}

	/**
	 * A null query clears the filter, or returns without a refetch if there is no filter. A
	 * non-null query always restarts fetching, even when it equals the current one.
	 */
	public void onEventMainThread(PhotographersFragment.LeaderboardQueryEvent event) {
		String query = event.getQuery();
		if (query == null) {
			if (this.query == null) {
				return;
			}
			this.query = null;
		} else {
			this.query = query;
		}
		restartFetchingItems();
	}

	public void onEventMainThread(PhotographersFragment.LeaderboardSortEvent event) {
		// Changing the sort drops any active search, so the new ranking covers all photographers.
		query = null;
		sort = event.sort;
		restartFetchingItems();
	}

	@Override protected int listViewResourceId() {
		return R.id.leadboardRecyclerView;
	}

	public static class LeaderboardEvent extends ItemsEvent<Profile> {

		public LeaderboardEvent(ItemsResponse<Profile> itemsResponse, Response response) {
			super(itemsResponse, response);
		}

		public LeaderboardEvent(RetrofitError error) {
			super(error);
		}

		/**
		 * Example: an error gives false; a success whose item list is null or empty gives true.
		 */
		public boolean hasNoItems() {
			return error == null && (getItems() == null || getItems().isEmpty());
		}
	}
}
