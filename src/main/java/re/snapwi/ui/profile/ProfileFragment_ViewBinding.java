/*
 * Binds ProfileFragment's views to its fields and wires the submit button's click to
 * showPhotoSource. The constructor looks up each view by id in the inflated layout and fails with
 * the field name in the message if a view is missing or of the wrong type. unbind nulls every
 * field and removes the click listener. ProfileFragment creates this through ButterKnife.bind in
 * onCreateView and calls unbind in onDestroyView, and unbind may run only once per binding.
 */
package re.snapwi.ui.profile;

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

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which marks the binding as cleared.
   */
  private ProfileFragment target;

  /**
   * Holds the submit button so unbind can remove its click listener.
   */
  private View view2131296846;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.profileDragLayout, "field 'dragLayout'", DragTopLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.profileToolbar, "field 'toolbar'", Toolbar.class);
    target.mask = Utils.findRequiredView(source, R.id.profileGradientView, "field 'mask'");
    target.background = Utils.findRequiredViewAsType(source, R.id.profileBackgroundImageView, "field 'background'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.profileAvatarImageView, "field 'avatar'", CircleImageView.class);
    target.buyer = Utils.findRequiredView(source, R.id.profileBuyerTextView, "field 'buyer'");
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.profileNameTextView, "field 'nameTextView'", TextView.class);
    target.levelAndPoints = Utils.findRequiredViewAsType(source, R.id.profileLevelPointsTextView, "field 'levelAndPoints'", VisibilityTextView.class);
    target.snapwireUsername = Utils.findRequiredViewAsType(source, R.id.profileUserNameTextView, "field 'snapwireUsername'", VisibilityTextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.profileLocationTextView, "field 'location'", VisibilityTextView.class);
    target.statement = Utils.findRequiredViewAsType(source, R.id.statementTextView, "field 'statement'", VisibilityTextView.class);
    target.instagram = Utils.findRequiredViewAsType(source, R.id.profileInstagramTextView, "field 'instagram'", VisibilityTextView.class);
    target.snapwireLink = Utils.findRequiredViewAsType(source, R.id.profileSnapwireTextView, "field 'snapwireLink'", VisibilityTextView.class);
    target.photoCount = Utils.findRequiredViewAsType(source, R.id.photosCountTextView, "field 'photoCount'", TextView.class);
    target.followingCount = Utils.findRequiredViewAsType(source, R.id.followingCountTextView, "field 'followingCount'", TextView.class);
    target.followersCount = Utils.findRequiredViewAsType(source, R.id.followersCountTextView, "field 'followersCount'", TextView.class);
    target.likedCount = Utils.findRequiredViewAsType(source, R.id.likedCountTextView, "field 'likedCount'", TextView.class);
    // A single lookup serves both the submitButton field and the click handler, and the error
    // description names both.
    view = Utils.findRequiredView(source, R.id.profileSubmitButton, "field 'submitButton' and method 'showPhotoSource'");
    target.submitButton = view;
    view2131296846 = view;
    // DebouncingOnClickListener drops taps that follow one another too quickly, so a burst of taps
    // opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPhotoSource();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.profileProgressBar, "field 'progressBar'", SmoothProgressBar.class);
    target.host = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'host'", FragmentTabHost.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragLayout = null;
    target.toolbar = null;
    target.mask = null;
    target.background = null;
    target.avatar = null;
    target.buyer = null;
    target.nameTextView = null;
    target.levelAndPoints = null;
    target.snapwireUsername = null;
    target.location = null;
    target.statement = null;
    target.instagram = null;
    target.snapwireLink = null;
    target.photoCount = null;
    target.followingCount = null;
    target.followersCount = null;
    target.likedCount = null;
    target.submitButton = null;
    target.progressBar = null;
    target.host = null;

    // Removing the listener drops its reference to the fragment held through target.
    view2131296846.setOnClickListener(null);
    view2131296846 = null;
  }
}
