/*
 * Hosts three photo tabs, Premium, Select and Purchased, in a FragmentTabHost under a toolbar with
 * a drawer button and an info action. onAttach loads one title and one info text per tab.
 * onMenuItemClick uses the host's current tab index to pick the matching pair and shows it in an
 * InfoDialogFragment. Both arrays are indexed by tab position, so their order must follow the
 * order in which onCreateView adds the tabs.
 */
package re.snapwi.ui.marketplace;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import re.snapwi.android.R;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UserInputUtils;

public class MarketplaceFragment extends Fragment
        implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    public static final String TAG = MarketplaceFragment.class.getName();

    /**
     * Indexed by current tab. If the resource array has fewer than three entries, choosing a later
     * tab throws ArrayIndexOutOfBoundsException.
     */
    private String[] titles;
    private String[] info;
    private FragmentTabHost host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true); //make sure this receives option menu selection events
        titles = getResources().getStringArray(R.array.marketplace_tabs);
        // Index 0 is Premium, 1 is Select and 2 is Purchased, matching the addTab order below.
        info = new String[]{
                getString(R.string.premium_info),
                getString(R.string.select_info),
                getString(R.string.purchased_info)};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_marketplace, container, false);

        // Make sure the menu button works
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.marketplaceToolbar);
        toolbar.setNavigationOnClickListener(UserInputUtils.getDrawerClickListener());

        // inflate menu and set click listener
        toolbar.inflateMenu(R.menu.marketplace);
        toolbar.setOnMenuItemClickListener(this);

        // Setup the tabs
        host = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
        // Using the child fragment manager nests the tab fragments under this fragment. The layout
        // must contain android.R.id.tabcontent for the host to place them.
        host.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        TabWidget tabWidget = host.getTabWidget();
        tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_NONE);

        //Premium photos
        View tab1 = UiUtils.tabIndicator(inflater, R.layout.tab_white, tabWidget, R.string.premium);
        // The host creates the tab's fragment class itself and passes no arguments, so each tab
        // fragment loads its own data.
        host.addTab(host.newTabSpec("Tab1").setIndicator(tab1), PremiumFragment.class, null);

        //Select photos
        View tab2 = UiUtils.tabIndicator(inflater, R.layout.tab_white, tabWidget, R.string.select);
        host.addTab(host.newTabSpec("Tab2").setIndicator(tab2), SelectFragment.class, null);

        //Purchased photos
        View tab3 = UiUtils.tabIndicator(inflater, R.layout.tab_white, tabWidget, R.string.purchased);
        host.addTab(host.newTabSpec("Tab3").setIndicator(tab3), PurchasedFragment.class, null);

        return v;
    }

    // Handle menu item selection
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.actionItemInfo) {
            // For example, on the Purchased tab the index is 2, which selects the third title and
            // purchased_info.
            int currentTab = host.getCurrentTab();
            InfoDialogFragment.instance(titles[currentTab], info[currentTab]).show(getFragmentManager());
            return true;
        }

        // Other menu ids are left unhandled.
        return false;
    }

    @Override
    public void onClick(View v) {}

}
