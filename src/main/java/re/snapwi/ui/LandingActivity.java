/*
 * Hosts the sign-in and registration flow in a single container, starting with the landing screen.
 * Bus events from presenters and fragments each choose the next screen. That screen replaces the
 * current one with slide animations and joins the back stack, so back returns to the previous
 * screen. A successful login leaves for the home screen, and picker results are rebroadcast on the
 * bus.
 */
package re.snapwi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.filestack.android.FilestackPicker;

import re.snapwi.android.R;
import re.snapwi.event.ActivityResultEvent;
import re.snapwi.event.PopBackstackEvent;
import re.snapwi.presenter.LandingPresenter;
import re.snapwi.presenter.LoginPresenter;
import re.snapwi.ui.landing.FacebookLinkFragment;
import re.snapwi.ui.landing.ForgotPasswordFragment;
import re.snapwi.ui.landing.LandingFragment;
import re.snapwi.ui.landing.LoginFragment;
import re.snapwi.ui.landing.PostRegistrationFragment;
import re.snapwi.ui.landing.RegistrationFragment;
import re.snapwi.ui.profile.StylesListFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.FBUtils;

public class LandingActivity extends BusActivity {

  private FragmentManager fm;

  public LandingActivity() {
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_landing);
    fm = getSupportFragmentManager();
    // After recreation the fragment manager restores the current fragment itself, so adding here
    // would stack a second landing screen.
    if (savedInstanceState == null) {
      fm.beginTransaction().add(R.id.container, new LandingFragment()).commit();
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override public void onBackPressed() {
    // Back does not lead out of post-registration to an earlier screen: it closes the activity
    // instead of returning to registration.
    if (fm.findFragmentById(R.id.container) instanceof PostRegistrationFragment) {
      finish();
    } else {
      // Leaving any other screen drops a pending Facebook link before the normal back-stack pop.
      FBUtils.clearFacebookLinkingSession();
      super.onBackPressed();
    }
  }

  /**
   * The cloud picker is started from this activity, so its result arrives here. Posted sticky for
   * PostRegistrationPresenter, which registers again on resume.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (FilestackPicker.canReadResult(requestCode, resultCode)) {
      Bus.postSticky(new ActivityResultEvent(requestCode, resultCode, data));
    }
  }

  /**
   * Lets a fragment pop itself without holding a fragment manager.
   */
  public void onEventMainThread(PopBackstackEvent event) {
    getSupportFragmentManager().popBackStack();
  }

  public void onEventMainThread(StylesListFragment.ShowPhotoStylesFragmentEvent event) {
    // Shown through its own show call rather than through addFragmentToBackStack.
    StylesListFragment.instance(event.getSelectedStyles(), event.getDefaultStyles()).show(fm);
  }

  public void onEventMainThread(LandingPresenter.ShowLoginViewEvent event) {
    addFragmentToBackStack(new LoginFragment());
  }

  public void onEventMainThread(LandingPresenter.ShowRegistrationViewEvent event) {
    addFragmentToBackStack(new RegistrationFragment());
  }

  public void onEventMainThread(LoginPresenter.ShowForgotPasswordViewEvent event) {
    addFragmentToBackStack(new ForgotPasswordFragment());
  }

  public void onEventMainThread(RegistrationFragment.ShowTermsOfServiceEvent event) {
    addFragmentToBackStack(WebviewFragment.TosFragment.instance(R.string.terms_of_service));
  }

  public void onEventMainThread(FBUtils.ShowFacebookLinkViewEvent event) {
    addFragmentToBackStack(FacebookLinkFragment.instance(event.getAccount()));
  }

  public void onEventMainThread(ShowPostRegistrationViewEvent event) {
    addFragmentToBackStack(PostRegistrationFragment.instance(event.getFacebookAvatarUrl()));
  }

  private void addFragmentToBackStack(Fragment fragment) {
    // The first pair of animations plays on the push, and the second pair plays when back pops
    // this entry.
    getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
            R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        .replace(R.id.container, fragment)
        .addToBackStack(null)
        .commit();
  }

  public void onEventMainThread(LoginPresenter.SuccessfulLoginEvent ev) {
    startActivity(new Intent(this, HomeActivity.class));
    // Finishing keeps back from returning to the landing flow; the transition override comes after
    // finish so that it applies to this exit.
    finish();
    overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
  }

  /**
   * When built with the no-argument constructor, it carries a null avatar URL.
   */
  public static class ShowPostRegistrationViewEvent {
    String facebookAvatarUrl;

    public ShowPostRegistrationViewEvent(String facebookAvatarUrl) {
      this.facebookAvatarUrl = facebookAvatarUrl;
    }

    public ShowPostRegistrationViewEvent() {
    }

    public String getFacebookAvatarUrl() {
      return facebookAvatarUrl;
    }
  }
}
