/*
 * Connects a GigDetailFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields and attaches click listeners that call the fragment's
 * handler methods. unbind reverses all of this: it clears those fields and detaches the listeners.
 * The fragment keeps the returned object as its Unbinder and calls it in onDestroyView.
 */
package re.snapwi.ui.gig;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import github.chenupt.dragtoplayout.DragTopLayout;

import re.snapwi.android.R;
import re.snapwi.ui.widget.VisibilityTextView;

public class GigDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private GigDetailFragment target;

  /**
   * Each of these four fields keeps a clicked view so unbind can remove its listener, including
   * the avatar container and retry button, which have no field in the fragment.
   */
  private View view2131296568;

  private View view2131296554;

  private View view2131296552;

  private View view2131296885;

  public GigDetailFragment_ViewBinding(final GigDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the layout lacks the id or the
    // view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.gigToolBar, "field 'toolbar'", Toolbar.class);
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.gigDragTopLayout, "field 'dragLayout'", DragTopLayout.class);
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.gigBannerImageView, "field 'bannerImage'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.gigAvatarCircleImageView, "field 'avatar'", CircleImageView.class);
    target.counterTextView = Utils.findRequiredViewAsType(source, R.id.gigCounterTextView, "field 'counterTextView'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.gigPriceTextView, "field 'price'", VisibilityTextView.class);
    target.participants = Utils.findRequiredViewAsType(source, R.id.gigParticipantsTextView, "field 'participants'", VisibilityTextView.class);
    target.photoCount = Utils.findRequiredViewAsType(source, R.id.gigPhotoCountTextView, "field 'photoCount'", VisibilityTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.gigTitleTextView, "field 'title'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.gigTypeTextView, "field 'type'", TextView.class);
    target.buyerAndCompany = Utils.findRequiredViewAsType(source, R.id.gigBuyerAndCompanyTextView, "field 'buyerAndCompany'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.gigShortDescriptionTextView, "field 'description'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.gigStateView, "field 'stateView'", GigStateView.class);
    // Looked up once as a plain view because it serves both as the submitButton field and as the
    // click target for submitGigPhoto.
    view = Utils.findRequiredView(source, R.id.gigSubmitPhotoButton, "field 'submitButton' and method 'submitGigPhoto'");
    target.submitButton = Utils.castView(view, R.id.gigSubmitPhotoButton, "field 'submitButton'", FloatingActionButton.class);
    view2131296568 = view;
    // The debouncing listener collapses rapid repeat taps into one call to the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitGigPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.gigBriefButton, "field 'briefButton' and method 'readBrief'");
    target.briefButton = view;
    view2131296554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readBrief();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.gigProgressBar, "field 'progressBar'", SmoothProgressBar.class);
    target.retryLayout = Utils.findRequiredView(source, R.id.gigRetryLayout, "field 'retryLayout'");
    target.host = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'host'", FragmentTabHost.class);
    // The avatar container is only a click target; showProfile forwards to the presenter to open
    // the profile.
    view = Utils.findRequiredView(source, R.id.gigAvatarContainer, "method 'showProfile'");
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showProfile();
      }
    });
    // The retry button lives inside retryLayout and triggers a new full fetch.
    view = Utils.findRequiredView(source, R.id.retryLoadButton, "method 'retryLoadingGig'");
    view2131296885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryLoadingGig();
      }
    });
  }

  @Override
  public void unbind() {
    GigDetailFragment target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any further unbind call fails at the check above.
    this.target = null;

    // Every view field is nulled so the fragment holds no reference to the destroyed view
    // hierarchy.
    target.toolbar = null;
    target.dragLayout = null;
    target.bannerImage = null;
    target.avatar = null;
    target.counterTextView = null;
    target.price = null;
    target.participants = null;
    target.photoCount = null;
    target.title = null;
    target.type = null;
    target.buyerAndCompany = null;
    target.description = null;
    target.stateView = null;
    target.submitButton = null;
    target.briefButton = null;
    target.progressBar = null;
    target.retryLayout = null;
    target.host = null;

    // Listeners are detached before the stored views are dropped, so later clicks cannot reach the
    // fragment.
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
    view2131296554.setOnClickListener(null);
    view2131296554 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    view2131296885.setOnClickListener(null);
    view2131296885 = null;
  }
}
