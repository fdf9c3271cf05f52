package re.snapwi.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v4.widget.DrawerLayout.SimpleDrawerListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.picasso.Picasso;

import icepick.Icepick;
import icepick.Icicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.cache.SessionController;
import re.snapwi.cache.UserPreferences;
import re.snapwi.event.ProfileEditEvent;
import re.snapwi.util.Bus;

/**
 * This is the "leaf" of all navigation paths because it is in the drawer.
 */
public class DrawerFragment extends StickyBusFragment implements AdapterView.OnItemClickListener {

    @Inject UserPreferences prefs;
    @Inject Picasso picasso;
    @Inject SessionController session;
    /** The controller of the navigation.  */
    private DrawerController controller;
    /** The drawer listview with the profile avatar, level text and list items.  */
    private ListView drawerListView;
    /** The adapter with the drawer avatar, level and selected values.  */
    private DrawerAdapter adapter;
    /** The current drawer position selected by the user.  */
    @Icicle
    int currSelectedPosition = 3;
    /** The complete parent drawer Layout module.  */
    private DrawerLayout drawerLayout;

    public static class ShowLoginProfileEvent {}

    public static class ShowSelectionEvent {
        int selectedView;
        public ShowSelectionEvent(int selectedView) {
            this.selectedView = selectedView;
        }
    }

    public interface DrawerController {

        /**
         * Called when the user clicks one of the navigation items on the drawer.
         * @param item the navigation item that has been pressed.
         */
        void onDrawerItemClicked(int item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((App)activity.getApplication()).component().inject(this);
        // The host activity must implement DrawerController, or this cast throws
        // ClassCastException.
        this.controller = (DrawerController)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Only on a fresh start does an unseen brand move the first selection to position 2.
        if(savedInstanceState == null) {
            if (!prefs.isSeenBrand()) {
                currSelectedPosition = 2;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        drawerListView = (ListView) inflater.inflate(
                R.layout.fragment_drawer, container, false);
        drawerListView.setOnItemClickListener(this);
        adapter = createAdapter();
        drawerListView.setAdapter(adapter);
        // Shows the current selection as soon as the list is created.
        drawerListView.setItemChecked(currSelectedPosition, true);
        return drawerListView;
    }

    /**
     * Sets up all the views within the navigation drawer populated by its essential components:
     * adapter, profile and selected position.
     */
    public void initAllViews(DrawerLayout drawerLayout) {
        // Must run before selectItem, which uses drawerLayout without a null check.
        attachDrawer(drawerLayout);
        ((App) getActivity().getApplication()).component().inject(this);
        // The session profile must not be null here, since setProfile dereferences it.
        adapter.setProfile(session.getProfile());
        selectItem(currSelectedPosition);
    }

    public void onEventMainThread(ProfileEditEvent event) {
        // Only redraws from the profile the adapter already holds; nothing new is read from the
        // session.
        adapter.notifyDataSetChanged();
    }

    private DrawerAdapter createAdapter() {
        String [] titles = getResources().getStringArray(R.array.drawer_item_titles);
        List<Object> items = new ArrayList<Object>();
        // Adding two invisible rows.
        items.add("");
        items.add("");
        // Adding the actual items as strings.
        Collections.addAll(items, titles);
        // The adapter owns and modifies this list.
        return new DrawerAdapter(items, session.getProfile(), picasso, getActivity());
    }

    /**
     * Links the drawer to its parent {@link DrawerLayout}.
     */
    public void attachDrawer(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    /**
     * Select the top item of the drawer.
     * @param event triggers the selection
     */
    public void onEventMainThread(ShowLoginProfileEvent event) {
        // Position 0 is the avatar row.
        selectItem(0);
    }

    /**
     * Receive an event requesting for the selection of a specific item in the drawer.
     * @param event sticky event triggering the action.
     */
    public void onEventMainThread(ShowSelectionEvent event) {
        // Removed so the selection is not replayed the next time this fragment registers.
        Bus.removeStickyEvent(event);
        selectItem(event.selectedView);
    }

    /**
     * Marks the position as selected and notifies the controller, after the drawer
     * has closed if it is currently open.
     */
    private void selectItem(int position) {

        currSelectedPosition = position;

        if (drawerListView != null) {
            // The list view may not have been created yet.
            drawerListView.setItemChecked(position, true);
        }

        // When the drawer is open, the controller is notified only after the drawer finishes
        // closing. Setting a new listener replaces any earlier one, so only the latest selection
        // is delivered.
        if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // We set a listener that will handle the callback on drawer close.
            DrawerListener listener = new SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    controller.onDrawerItemClicked(position);
                }
            };

            drawerLayout.setDrawerListener(listener);
            drawerLayout.closeDrawer(GravityCompat.START);

        } else {
            // Clears any earlier close listener, so a stale selection is not delivered when the
            // drawer next closes.
            drawerLayout.setDrawerListener(null);
            controller.onDrawerItemClicked(position);
        }
    }
}
