/*
 * Shows one gig's detail screen: a draggable header with banner, avatar, price, counts and state,
 * above a tab host of child fragments. Injection in onAttach creates the presenter with this
 * fragment as its listener, and the presenter then drives the view through showBasicDetails,
 * fetchingStarted, fetchingFinished and fetchingFailed. Button clicks and toolbar menu items are
 * passed back to the presenter. The presenter, the photo controller and the countdown timer follow
 * the fragment's resume and pause, and the presenter and controller save their state into the same
 * bundle. Child tabs reach the drag layout through getDragLayout to coordinate scrolling with the
 * header.
 */
package re.snapwi.ui.gig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.controller.ChoicePhotoController;
import re.snapwi.io.Gig;
import re.snapwi.presenter.GigDetailPresenter;
import re.snapwi.ui.widget.VisibilityTextView;
import re.snapwi.util.FadeToolbarListener;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UnlockDragLayoutListener;
import re.snapwi.util.UserInputUtils;

public class GigDetailFragment extends Fragment implements Toolbar.OnMenuItemClickListener, GigDetailPresenter.DetailListener {

    public static final String TAG = GigDetailFragment.class.getName();
    /**
     * Starts empty, so the comments action sends a null type until gig data has arrived. It is
     * replaced whenever gig details are shown.
     */
    private ArrayList<String> mAlUserType = new ArrayList<>();

    @BindView(R.id.gigToolBar)
    Toolbar toolbar;

    @BindView(R.id.gigDragTopLayout)
    DragTopLayout dragLayout;

    @BindView(R.id.gigBannerImageView)
    ImageView bannerImage;

    @BindView(R.id.gigAvatarCircleImageView)
    CircleImageView avatar;

    @BindView(R.id.gigCounterTextView)
    TextView counterTextView;

    @BindView(R.id.gigPriceTextView)
    VisibilityTextView price;

    @BindView(R.id.gigParticipantsTextView)
    VisibilityTextView participants;

    @BindView(R.id.gigPhotoCountTextView)
    VisibilityTextView photoCount;

    @BindView(R.id.gigTitleTextView)
    TextView title;

    @BindView(R.id.gigTypeTextView)
    TextView type;

    @BindView(R.id.gigBuyerAndCompanyTextView)
    TextView buyerAndCompany;

    @BindView(R.id.gigShortDescriptionTextView)
    TextView description;

    @BindView(R.id.gigStateView)
    GigStateView stateView;

    @BindView(R.id.gigSubmitPhotoButton)
    FloatingActionButton submitButton;

    @BindView(R.id.gigBriefButton)
    View briefButton;

    @BindView(R.id.gigProgressBar)
    SmoothProgressBar progressBar;

    @BindView(R.id.gigRetryLayout)
    View retryLayout;

    @BindView(android.R.id.tabhost)
    FragmentTabHost host;

    @Inject
    GigDetailPresenter presenter;

    @Inject
    ChoicePhotoController controller;

    @Inject
    Picasso picasso;

    private Unbinder unbinder;
    /**
     * Stays null until fetchingFinished sees an open gig, so the null checks in onResume and
     * onPause skip it for closed or unfetched gigs.
     */
    GigTimer timer;
    /**
     * Holds "buyer" or "creator" only from the moment a dialog button is pressed until the next
     * comments request.
     */
    private String mSelectedType;

    @Override
    public void onAttach(Activity activity) {
        // Passes the arguments and this fragment into the gig module, so presenter, controller and
        // picasso are filled in here, before onCreateView uses any of them.
        super.onAttach(activity);
        ((App) activity.getApplication())
                .component()
                .plus(new GigDetailPresenter.GigDetailModule(getArguments(), this))
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstances) {
        View view = inflater.inflate(R.layout.fragment_gig_detail, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Child tabs go into the child fragment manager and are shown in the standard tabcontent
        // container.
        host.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        GigUtils.addGigDetailTabs(host, presenter.getGigId(), inflater);
        host.setOnTabChangedListener(new UnlockDragLayoutListener(dragLayout));
        toolbar.setNavigationOnClickListener(UserInputUtils.getPopBackstackListener());

        int initialColor = getResources().getColor(R.color.color_primary);
        // The listener starts from the drag layout's current state and the primary color, so the
        // toolbar matches the header before any drag.
        FadeToolbarListener listener =
                new FadeToolbarListener(toolbar, dragLayout.getState(), initialColor);
        dragLayout.listener(listener);
        // Must follow dragLayout.listener so the first-layout callback can re-sync the toolbar
        // through the same listener.
        openDragLayoutOnFirstLayout(savedInstances, listener);

        // Restores after the views are bound, so the presenter can push details into them.
        presenter.restoreState(savedInstances);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view hierarchy is gone.
        unbinder.unbind();
    }

    @OnClick(R.id.gigBriefButton)
    public void readBrief() {
        presenter.onReadBrief();
    }

    @OnClick(R.id.gigSubmitPhotoButton)
    public void submitGigPhoto() {
        presenter.onShowGigSubmissionOptions();
    }

    @OnClick(R.id.gigAvatarContainer)
    public void showProfile() {
        presenter.onShowGigAvatarProfile();
    }

    @OnClick(R.id.retryLoadButton)
    public void retryLoadingGig() {
        presenter.fetchFullGig();
    }

    private void openDragLayoutOnFirstLayout(Bundle savedInstance, final FadeToolbarListener listener) {
        // Runs only on a fresh start; a restored fragment leaves the header in the state the drag
        // layout already has.
        if (savedInstance == null) {
            dragLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Opens the header without animation on the first global layout, then
                            // re-syncs the toolbar with the new state.
                            dragLayout.openTopView(false);
                            listener.initToolbar(toolbar, dragLayout.getState());
                            // Removes itself so the header is opened a single time, not on every
                            // later layout pass.
                            UiUtils.removeLayoutListener(dragLayout.getViewTreeObserver(), this);
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        controller.onResume();
        // Resumes the countdown that onPause cancelled, if a gig was open when it was created.
        if (timer != null) timer.start();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        controller.onPause();
        if (timer != null) timer.cancel();
        // Stops the presenter, controller and timer before the superclass pause runs.
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Presenter and controller write into the same bundle, so their keys must not clash.
        presenter.saveState(outState);
        controller.saveState(outState);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Comments and share are reported as handled; any other item goes to the fragment's
        // default option handling.
        boolean result = true;
        if (menuItem.getItemId() == R.id.actionItemComments) {
            changeUserTypeAndShowComments(mAlUserType);
        }else if (menuItem.getItemId() == R.id.actionItemShareGig) {
            presenter.onShareGig();
        } else {
            result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }

    private void changeUserTypeAndShowComments(ArrayList<String> userTypes) {
        // Zero or one user type opens comments with no type. With two, the user picks one in a
        // dialog. Other sizes do nothing.
        switch (userTypes.size()) {
            case 0:
                presenter.onShowComments(null);
                break;
            case 1:
                presenter.onShowComments(null);
                break;
            case 2:
                showTypeDialogForPM();
                // show() returns before the user chooses, so this reset runs first and a button
                // handler sets the type afterwards.
                mSelectedType = null;
                break;
        }
    }

    private void showTypeDialogForPM() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.dialog_chose_type_for_PM_title)
                .setMessage(R.string.dialog_chose_type_for_PM_message)
                .setNegativeButton(R.string.dialog_chose_type_for_PM_negative_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button stands for the buyer side and the positive
                                // button for the creator side; each opens comments with that type.
                                mSelectedType = "buyer";
                                dialog.cancel();
                                presenter.onShowComments(mSelectedType);

                            }
                        })
                .setPositiveButton(R.string.dialog_chose_type_for_PM_positive_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSelectedType = "creator";
                                dialog.cancel();
                                presenter.onShowComments(mSelectedType);

                            }
                        }).show();
    }

    @Override
    public void showBasicDetails(Gig gig) {
        // Before the full fetch ends, only the shared minimum fields are filled.
        setMinimumDetails(gig);
    }

    @Override
    public void fetchingFinished(Gig gig) {
        progressBar.setVisibility(View.INVISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        briefButton.setVisibility(View.VISIBLE);
        toolbar.setTitle(gig.getTitle());
        // The title is set but drawn transparent, as is the subtitle.
        toolbar.setTitleTextColor(Color.TRANSPARENT);
        toolbar.setSubtitleTextColor(Color.TRANSPARENT);
        // Inflates the menu only when it is empty, so a second fetch does not add duplicate items
        // or reset the listener.
        if (toolbar.getMenu().size() == 0) {
            toolbar.inflateMenu(R.menu.gig_detail);
            // Share is hidden for private requests and master requests.
            toolbar.getMenu().findItem(R.id.actionItemShareGig).setVisible(!gig.isPrivateRequest() && !gig.isMasterRequest());
            toolbar.setOnMenuItemClickListener(this);
        }
        mAlUserType = gig.getAlUserType();
        setMinimumDetails(gig);
        participants.setCheckedText(String.valueOf(gig.getParticipantCount()));
        photoCount.setCheckedText(String.valueOf(gig.getSubmissionCount()));
        String buyerAndCompanyName =
                gig.hasAllDetails() ? gig.getBuyerAndCompanyName() : gig.getCompany();

        buyerAndCompany.setText(buyerAndCompanyName);
        description.setText(gig.getArtisticDirection());

        counterTextView.setVisibility(View.VISIBLE);
        counterTextView.setText(GigUtils.getGigStateLabelBy(gig.getState()));
        if (gig.isOpen()) {
            // Cancels any earlier timer before replacing it, so only one countdown updates the
            // counter.
            if (timer != null) timer.cancel();
            timer = new GigTimer(counterTextView, gig.getCloseTime());
            timer.start();
        } else {
            // A gig that is not open gets a disabled, gray submit button.
            submitButton.setEnabled(false);
            submitButton.setColorFilter(Color.GRAY);
        }
        // An ineligible user sees a lock icon. On an open gig the button stays enabled and still
        // calls the presenter.
        if (!gig.isUserEligible()) submitButton.setImageResource(R.drawable.ic_lock_outline_white_24dp);
    }

    /**
     * Shared by showBasicDetails and fetchingFinished, so both a partial and a full gig fill these
     * fields the same way.
     */
    private void setMinimumDetails(Gig gig) {
        String coverImageUrl = gig.getLargeCoverImageUrl();
        picasso.load(coverImageUrl).fit().centerInside()
                .placeholder(R.color.placeholder).into(bannerImage);

        String avatarUrl = gig.getAvatar();
        picasso.load(avatarUrl).fit().centerInside()
                .placeholder(R.color.placeholder).into(avatar);

        title.setText(gig.getTitle());
        type.setText(GigUtils.getGigLabelBy(gig.getType()));
        stateView.setTextFromGigState(gig.getState());
        // Prefixes the payout with a dollar sign; a payout of 50 shows "$50".
        price.setCheckedText("$" + gig.getPayout());

        mAlUserType = gig.getAlUserType();
    }

    @Override
    public void fetchingFailed() {
        // Failure shows the retry layout, whose button calls fetchFullGig again; fetchingStarted
        // hides it.
        retryLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void fetchingStarted() {
        retryLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the photo controller, together with the presenter's
        // current gig.
        if (resultCode == Activity.RESULT_OK) {
            controller.onActivityResult(presenter.getGig(), requestCode, data);
        }
    }

    /**
     * Used by the photo tabs to change the header's touch mode as their lists scroll.
     */
    public DragTopLayout getDragLayout() {return dragLayout;}
}
