/*
 * Builds a user's profile screen. A header is filled from ProfilePresenter callbacks, and below it
 * a tab host shows photos, liked items (only on the signed-in user's own profile), following and
 * followers. onAttach injects the presenter, photo controller, image loader, menu handler and
 * userId from a component built with this fragment's arguments. onCreateView binds the views, sets
 * up the toolbar, drag layout and tabs, then restores presenter and controller state. Resume,
 * pause, state saving and activity results are forwarded to the presenter and controller, and the
 * presenter reports back through the ProfileListener methods. The DragTopLayout is shared with the
 * child tabs through provideDragTopLayout.
 */
package re.snapwi.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import github.chenupt.dragtoplayout.DragTopLayout;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.controller.ChoicePhotoController;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.io.Profile;
import re.snapwi.presenter.ProfilePresenter;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.upload.PhotoSourceDialog;
import re.snapwi.ui.widget.VisibilityTextView;
import re.snapwi.util.Bus;
import re.snapwi.util.FadeToolbarListener;
import re.snapwi.util.IntentUtils;
import re.snapwi.util.ProfileUtils;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UnlockDragLayoutListener;

public class ProfileFragment extends Fragment
        implements ProfilePresenter.ProfileListener, DragTopListener {
    public static final String TAG = "re.snapwi.ui.profile.ProfileFragment";
    @BindView(R.id.profileBackgroundImageView) ImageView background;
    @BindView(R.id.profileAvatarImageView) CircleImageView avatar;
    @BindView(R.id.profileBuyerTextView) View buyer;
    @BindView(R.id.profileNameTextView) TextView nameTextView;
    @BindView(R.id.profileLevelPointsTextView) VisibilityTextView levelAndPoints;
    @BindView(R.id.profileUserNameTextView) VisibilityTextView snapwireUsername;
    @BindView(R.id.profileLocationTextView) VisibilityTextView location;
    @BindView(R.id.statementTextView) VisibilityTextView statement;
    @BindView(R.id.profileInstagramTextView) VisibilityTextView instagram;
    @BindView(R.id.profileSnapwireTextView) VisibilityTextView snapwireLink;
    @BindView(R.id.photosCountTextView) TextView photoCount;
    @BindView(R.id.followingCountTextView) TextView followingCount;
    @BindView(R.id.followersCountTextView) TextView followersCount;
    @BindView(R.id.likedCountTextView) TextView likedCount;
    @BindView(R.id.profileSubmitButton) View submitButton;
    @BindView(R.id.profileDragLayout) DragTopLayout dragLayout;
    @BindView(R.id.profileToolbar) Toolbar toolbar;
    @BindView(R.id.profileGradientView) View mask;
    @BindView(R.id.profileProgressBar) SmoothProgressBar progressBar;
    @BindView(android.R.id.tabhost) FragmentTabHost host;
    ChoicePhotoController controller;
    ProfilePresenter presenter;
    Picasso picasso;
    ToolbarMenuHandler menuHandler;
    /**
     * Id of the profile shown; it goes into the argument bundle given to every tab.
     */
    Integer userId;

    private Unbinder unbinder;

    @OnClick(R.id.profileSubmitButton)
    public void showPhotoSource() {
        new PhotoSourceDialog().show(getFragmentManager());
    }

    /**
     * Starts with an empty argument bundle, so getArguments() in onAttach is not null when the
     * creator sets none.
     */
    public ProfileFragment() {
        this.setArguments(new Bundle());
    }

    @Override public void onAttach(Activity activity) {
        // After super, a sub-component built from the arguments and this listener injects the
        // fields. userId, presenter and menuHandler are usable only after that.
        super.onAttach(activity);
        ((App) activity.getApplication()).component()
                .plus(new ProfilePresenter.ProfileModule(getArguments(), this)).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Posts a progress fragment before any data arrives; onFinishedLoading posts the matching
        // DismissEvent.
        Bus.post(ProgressFragment.instance("load"));
        menuHandler.initToolbarOptions(toolbar);

        int colorPrimary = getResources().getColor(R.color.color_primary);
        // The toolbar fade listener starts from the layout's current panel state and uses the
        // primary color.
        DragTopLayout.PanelState initialState = dragLayout.getState();
        dragLayout.listener(new FadeToolbarListener(toolbar, initialState, colorPrimary));
        // setup must run before addTab. Tab fragments go into android.R.id.tabcontent and are
        // managed by the child fragment manager.
        host.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        TabWidget tabWidget = host.getTabWidget();
        tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        // Every tab receives the same bundle built from userId, so each tab shows data for the
        // same user.
        Bundle args = IntentUtils.bundleUserId(userId);
        int tabResourceId = R.layout.tab_black;
        host.addTab(host.newTabSpec("Tab0")
                .setIndicator(UiUtils.tabIndicator(inflater, tabResourceId, tabWidget, R.string.photos)),
                ProfilePhotosFragment.class, args);
        // The liked tab and the liked count exist only when the presenter reports that this is the
        // signed-in user's own profile. For other users there is no "Tab1", so the tabs after
        // photos sit one index earlier.
        if (presenter.isSelf()) {
            host.addTab(host.newTabSpec("Tab1")
                            .setIndicator(UiUtils.tabIndicator(inflater, tabResourceId, tabWidget, R.string.liked)),
                    ProfileLikedFragment.class, args);
        }
        likedCount.setVisibility(presenter.isSelf() ? View.VISIBLE : View.GONE);
        TabHost.TabSpec followingTab = host.newTabSpec("Tab2");
        followingTab.setIndicator(UiUtils.tabIndicator(inflater, tabResourceId, tabWidget, R.string.following));
        host.addTab(followingTab, ProfileFollowingFragment.class, args);
        TabHost.TabSpec followersTab = host.newTabSpec("Tab3");
        followersTab.setIndicator(UiUtils.tabIndicator(inflater, tabResourceId, tabWidget, R.string.followers));
        host.addTab(followersTab, ProfileFollowersFragment.class, args);
        host.setOnTabChangedListener(new UnlockDragLayoutListener(dragLayout));
        // State is restored last, once the views are bound; savedInstanceState is null on first
        // creation.
        presenter.restoreState(savedInstanceState);
        controller.restoreState(savedInstanceState);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the click listener so the fragment holds no views after
        // they are destroyed.
        unbinder.unbind();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter and controller write into the same bundle that onCreateView later passes
        // to their restoreState.
        presenter.saveState(outState);
        controller.saveState(outState);
    }

    @Override public void onResume() {
        super.onResume();
        presenter.onResume();
        controller.onResume();

    }

    @Override public void onPause() {
        super.onPause();
        presenter.onPause();
        controller.onPause();
    }

    /**
     * Fills the header with just the cover image and full name from a BasicProfile.
     */
    @Override public void onBasicDetails(ProfileUtils.BasicProfile basicProfile) {
        setCoverImage(basicProfile.getCoverImageUrl());
        nameTextView.setText(basicProfile.getFullName());
    }

    @Override public void onFinishedLoading(final Profile profile) {
        progressBar.setVisibility(View.GONE);
        menuHandler.setToolbarHandler(toolbar, profile);
        // The upload button is shown only on the signed-in user's own profile.
        submitButton.setVisibility(profile.isLoggedInUser() ? View.VISIBLE : View.GONE);
        setAvatar(profile.getAvatarUrl());
        nameTextView.setText(profile.getFullName());

        location.setCheckedText(profile.getLocation());
        statement.setCheckedText(profile.getStatement());
        // Linkify runs after the statement text is set, because it scans the view's current text
        // for links.
        Linkify.addLinks(statement, Linkify.ALL);
        instagram.setCheckedText(profile.getInstagram());
        snapwireLink.setCheckedText(profile.getWebsite());
        snapwireUsername.setCheckedText(profile.getUsername());

        buyer.setVisibility(profile.isBuyer() ? View.VISIBLE : View.GONE);
        String level = getString(ProfileUtils.getLevelResId(profile.getLevel()));
        String points = Integer.toString(profile.getPoints());

        // Ambassadors get a colored avatar border and the ambassador level string. Others get
        // their compound drawables cleared and the plain level string. Both strings are formatted
        // with the level name and the points.
        if (profile.isAmbassador()) {
            avatar.setBorderColor(getResources().getColor(R.color.ambassador_border));
            levelAndPoints.setCheckedText(getString(R.string.ambassador_profile_level,
                    level, points));
        } else {
            levelAndPoints.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            levelAndPoints.setCheckedText(getString(R.string.profile_level, level, points));
        }

        photoCount.setText(String.valueOf(profile.getPhotoCount()));
        followersCount.setText(String.valueOf(profile.getFollowerCount()));
        followingCount.setText(String.valueOf(profile.getFollowingCount()));
        likedCount.setText(profile.getLikedCount());
        // When not null, the latest photo URL replaces any cover set earlier from the basic
        // details.
        setCoverImage(profile.getLatestPhotoUrl());
        // The title is set on the next layout pass, when the drag layout's state is known: white
        // if collapsed, transparent otherwise. The listener then removes itself, so it runs once.
        dragLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                toolbar.setTitle(profile.getFullName());
                boolean isCollapsed = dragLayout.getState() == DragTopLayout.PanelState.COLLAPSED;
                toolbar.setTitleTextColor(isCollapsed ? Color.WHITE : Color.TRANSPARENT);
                UiUtils.removeLayoutListener(dragLayout.getViewTreeObserver(), this);
            }
        });
        // Dismisses the progress fragment posted in onCreateView.
        Bus.post(new ProgressFragment.DismissEvent());
    }

    private void setCoverImage(String coverImageUrl) {
        // A null URL leaves the current cover and mask untouched.
        if (coverImageUrl != null) {
            mask.setVisibility(View.VISIBLE);
            picasso.load(coverImageUrl).placeholder(R.color.placeholder).fit().centerInside()
                    .into(background);
        }
    }

    private void setAvatar(String avatarUrl) {
        // The avatar view is made visible, and the placeholder is shown until the image loads.
        avatar.setVisibility(View.VISIBLE);
        picasso.load(avatarUrl).placeholder(R.drawable.placeholder_leader_avatar).fit().into(avatar);
    }

    /**
     * A failed first load only hides the progress bar, while a failed refresh also shows a toast.
     */
    @Override public void onFailedInitialLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override public void onFailedRefresh() {
        progressBar.setVisibility(View.GONE);
        Bus.post(new ShowToastEvent(R.string.unable_to_refresh_portfolio));
    }

    @Override public void onStartLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override public void onCoverImageFetched(String coverImageUrl) {
        setCoverImage(coverImageUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK reach the controller, which receives null as its first
        // argument.
        if (resultCode == Activity.RESULT_OK) {
            controller.onActivityResult(null, requestCode, data);
        }
    }

    /**
     * Gives child tabs, such as ProfileFollowingFragment, the drag layout they drive from their
     * scroll listeners.
     */
    @Override public DragTopLayout provideDragTopLayout() {
        return dragLayout;
    }
}
