/*
 * Hosts three tabs (featured, leaderboard and following) under a toolbar whose filter spinner and
 * search action appear only on the leaderboard tab, index 1. It never calls the leaderboard
 * directly. Spinner choices become LeaderboardSortEvents carrying a SORTS entry, and submitted
 * searches become LeaderboardQueryEvents. When the search view detaches from the window, it posts
 * a null query that the leaderboard treats as clearing its filter. currentTab and sortPosition
 * keep the toolbar and spinner in step with the tabs when the view is recreated. The search button
 * switches to the leaderboard tab and opens the search field.
 */
package re.snapwi.ui.photographers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;

import icepick.Icepick;

import re.snapwi.android.R;
import re.snapwi.event.SendGaEvent;
import re.snapwi.util.Bus;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UserInputUtils;

public class PhotographersFragment extends Fragment implements SearchView.OnQueryTextListener, View.OnClickListener, AdapterView.OnItemSelectedListener, TabHost.OnTabChangeListener {
	public static final String TAG = PhotographersFragment.class.getName();

	/**
	 * Index of the last tab seen; 1 is the leaderboard, and several checks below hard-code that
	 * index.
	 */
	int currentTab;

	FragmentTabHost host;
	MenuItem filter;
	MenuItem search;
	private SearchView searchView;
	ArrayAdapter<CharSequence> filterAdapter;

	/**
	 * Used as an index into SORTS, so the spinner must not offer more entries than SORTS holds.
	 */
	int sortPosition;
	/**
	 * Order must match the spinner positions: position 0 maps to "points".
	 */
	static final String[] SORTS = new String[] { "points", "purchases", "nominations", "likes" };

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Icepick.restoreInstanceState(this, savedInstanceState);
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		Icepick.saveInstanceState(this, outState);
		super.onSaveInstanceState(outState);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_photographers, container, false);

		Toolbar toolbar = (Toolbar) v.findViewById(R.id.photographersToolbar);
		toolbar.setNavigationOnClickListener(UserInputUtils.getDrawerClickListener());
		toolbar.inflateMenu(R.menu.leaderboard);
		v.findViewById(R.id.photographersSearchButton).setOnClickListener(this);
		Menu menu = toolbar.getMenu();
		filter = menu.findItem(R.id.actionItemLeaderboardFilter);
		// Visibility is set here from currentTab, because onTabChanged only acts when the tab
		// position differs from currentTab.
		filter.setVisible(currentTab == 1);
		search = menu.findItem(R.id.action_search);
		search.setVisible(currentTab == 1);
		// initSearchView reads search, so search must be assigned first.
		initSearchView();
		// The filter menu item's action view must be a Spinner.
		bindSpinnerData((Spinner) MenuItemCompat.getActionView(filter));

		host = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
		// Using the child fragment manager nests the tab fragments inside this fragment.
		host.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

		TabWidget widget = host.getTabWidget();
		widget.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		View tab1Indicator = UiUtils.tabIndicator(inflater, R.layout.tab_black, widget, R.string.featured);
		host.addTab(host.newTabSpec("Tab0").setIndicator(tab1Indicator), FeaturedFragment.class, null);

		View tab2Indicator = UiUtils.tabIndicator(inflater, R.layout.tab_black, widget, R.string.leaderboard);
		// Tab order fixes the indices, which puts LeaderboardFragment at index 1.
		host.addTab(host.newTabSpec("Tab1").setIndicator(tab2Indicator), LeaderboardFragment.class, null);

		View tab3Indicator = UiUtils.tabIndicator(inflater, R.layout.tab_black, widget, R.string.following);
		host.addTab(host.newTabSpec("Tab2").setIndicator(tab3Indicator), FollowingPhotosFragment.class, null);
		host.setOnTabChangedListener(this);

		return v;
	}

	private void initSearchView() {
		searchView = (SearchView) MenuItemCompat.getActionView(search);
        searchView.setOnQueryTextListener(this);
		searchView.setQueryHint(getString(R.string.search_photographers));
		// The attach callback is empty; only detaching matters, and it posts a null query so the
		// leaderboard drops its search.
		searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View view) {
			}

			@Override
			public void onViewDetachedFromWindow(View view) {
				Bus.post(new LeaderboardQueryEvent(null));
			}
		});
	}

	@Override
	public void onTabChanged(String tabId) {
		// The position is read from the host rather than parsed from tabId.
		int newPosition = host.getCurrentTab();
		if (newPosition != currentTab) {
			currentTab = newPosition;
			if (currentTab == 1) {
				filter.setVisible(true);
				search.setVisible(true);
			} else {
				// Leaving the leaderboard closes the keyboard and collapses the search before
				// hiding both actions.
				UserInputUtils.closeKeyboard(getActivity(), searchView.getApplicationWindowToken());
				MenuItemCompat.collapseActionView(search);
				filter.setVisible(false);
				search.setVisible(false);
			}
		}
	}

	private void bindSpinnerData(Spinner spinner) {
		// The adapter is created once and reused when the view is recreated.
		if (filterAdapter == null) {
            filterAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.leaderboard_filter, R.layout.support_simple_spinner_dropdown_item);
			filterAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
		}
		spinner.setAdapter(filterAdapter);
		// Passing false restores the saved position without animating the selection.
		spinner.setSelection(sortPosition, false);
		spinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		sortPosition = position;
		// Example: position 2 posts a sort event with "nominations".
		Bus.post(new LeaderboardSortEvent(SORTS[sortPosition]));
	}

	@Override public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves each keystroke to SearchView's default handling, so no search
		// runs until the query is submitted.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
        // Blank or whitespace-only queries are ignored, and returning false leaves them to
        // SearchView.
        if (query.trim().isEmpty()) {
			return false;
		}
		UserInputUtils.closeKeyboard(getActivity(), searchView.getApplicationWindowToken());
		Bus.post(new LeaderboardQueryEvent(query));
		return true;
	}

	@Override
	public void onClick(View v) {
		Bus.post(new SendGaEvent("search_", "searching_leaderboard", "From Action Button"));

		// The search action is visible only on the leaderboard tab, so that tab is selected first.
		if (host.getCurrentTab() != 1) {
			host.setCurrentTab(1);
		}
		// An expanded search is just de-iconified; a collapsed one is expanded.
		if (MenuItemCompat.isActionViewExpanded(search)) {
			searchView.setIconified(false);
		} else {
			MenuItemCompat.expandActionView(search);
		}
	}

	public static class LeaderboardQueryEvent {

		/**
		 * Null means the search filter should be cleared.
		 */
		String query;

		public LeaderboardQueryEvent(String query) {
			this.query = query;
		}

		public String getQuery() {
			return query;
		}
	}

	public static class LeaderboardSortEvent {

		/**
		 * One of the SORTS values, sent to the server as the leaderboard's sort key.
		 */
		String sort;

		public LeaderboardSortEvent(String sort) {
			this.sort = sort;
		}
	}
}
