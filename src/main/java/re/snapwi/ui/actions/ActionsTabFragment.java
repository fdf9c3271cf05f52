/*
 * Shows the actions screen: a toolbar whose navigation button opens the drawer, and a
 * FragmentTabHost with a Social tab and a General tab. Each tab is backed by its own list fragment
 * under this fragment's child FragmentManager. When the fragment is first created, rather than
 * restored, it sends a clearActions request through the injected ActionService. It also listens
 * for PrimaryImageClickEvent from the rows in either tab and opens the tapped action's photo in a
 * gallery fragment.
 */
package re.snapwi.ui.actions;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import org.json.JSONObject;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.io.ResultResponse;
import re.snapwi.rest.ActionService;
import re.snapwi.ui.BusFragment;
import re.snapwi.ui.gallery.PhotoGalleryFragment;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UserInputUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActionsTabFragment extends BusFragment {

    public static final String TAG = ActionsTabFragment.class.getName();

    @Inject
    ActionService service;

    /**
     * Injection runs here, before onCreateView, because clearActions needs service to be set by
     * then.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((App) getActivity().getApplication()).component().inject(this);
    }

    public ActionsTabFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_actions_tab, container, false);

        Toolbar toolbar = (Toolbar) root.findViewById(R.id.actionsTabtoolbar);
        toolbar.setNavigationOnClickListener(UserInputUtils.getDrawerClickListener());

        FragmentTabHost tabHost = (FragmentTabHost) root.findViewById(android.R.id.tabhost);
        // The child fragment manager keeps the tab fragments nested in this fragment, so they are
        // removed along with it.
        tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_NONE);

        View socialTab = UiUtils.tabIndicator(inflater, R.layout.tab_black, tabWidget,
                R.string.social);
        // Tab tags must differ because the host tells tabs apart by these strings; passing null
        // gives the tab fragments no arguments.
        tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator(socialTab),
                SocialActionsFragment.class, null);

        View generalTab = UiUtils.tabIndicator(inflater, R.layout.tab_black, tabWidget,
                R.string.general);
        tabHost.addTab(tabHost.newTabSpec("Tab2").setIndicator(generalTab),
                GeneralActionsFragment.class, null);

        // A saved state means the view is being rebuilt after a restore, so the request is skipped
        // and is sent only on a fresh creation.
        if (savedInstanceState == null) clearActions();

        return root;
    }

    private void clearActions() {
        // Sends an empty JSON object as the body; both callbacks are empty, so the outcome changes
        // nothing on screen.
        service.clearActions(new JSONObject(), new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse resultResponse, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void onEventMainThread(ActionsAdapter.PrimaryImageClickEvent event) {
        String photoId = event.action.getPhotoId();
        // Actions without a photo id open nothing.
        if (photoId != null) {
            PhotoGalleryFragment photoGallery = PhotoGalleryFragment.instance(photoId, TAG);
            UiUtils.appendToRoot(getActivity().getSupportFragmentManager(), photoGallery, TAG);
        }
    }

}
