/*
 * Lists the entry points of the application's injection graph. Each inject overload takes one
 * object that Android creates itself (the App, the push-message receiver, an activity or a
 * fragment) and fills that object's injectable members from this component's bindings. Each plus
 * method takes one presenter's module and returns that presenter's nested component, a child graph
 * that adds the module's bindings to the ones this component already offers. Members set by inject
 * are present only after the call returns, so an instance must be injected before it reads any of
 * them.
 */
package re.snapwi.di;

import re.snapwi.App;
import re.snapwi.notification.GcmBroadcastReceiver;
import re.snapwi.notification.PnRegistrationController;
import re.snapwi.presenter.FacebookLinkPresenter;
import re.snapwi.presenter.GigDetailPresenter;
import re.snapwi.presenter.LandingPresenter;
import re.snapwi.presenter.LoginPresenter;
import re.snapwi.presenter.PostRegistrationPresenter;
import re.snapwi.presenter.ProfilePresenter;
import re.snapwi.presenter.ReportPhotoPresenter;
import re.snapwi.ui.BusActivity;
import re.snapwi.ui.DelegateActivity;
import re.snapwi.ui.DrawerFragment;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.SettingsFragment;
import re.snapwi.ui.actions.ActionsTabFragment;
import re.snapwi.ui.actions.GeneralActionsFragment;
import re.snapwi.ui.actions.SocialActionsFragment;
import re.snapwi.ui.brand.SuggestedBrandDialogFragment;
import re.snapwi.ui.gallery.PhotoFragment;
import re.snapwi.ui.gallery.PhotoGalleryFragment;
import re.snapwi.ui.gig.BriefDialogFragment;
import re.snapwi.ui.gig.CommentsFragment;
import re.snapwi.ui.gig.GigPhotosFragment;
import re.snapwi.ui.gig.GigsFragment;
import re.snapwi.ui.landing.ForgotPasswordFragment;
import re.snapwi.ui.landing.RegistrationFragment;
import re.snapwi.ui.manager.ManagerFragment;
import re.snapwi.ui.marketplace.PremiumFragment;
import re.snapwi.ui.marketplace.PurchasedFragment;
import re.snapwi.ui.marketplace.SelectFragment;
import re.snapwi.ui.photographers.FeaturedFragment;
import re.snapwi.ui.photographers.FollowingPhotosFragment;
import re.snapwi.ui.photographers.LeaderboardFragment;
import re.snapwi.ui.profile.ProfileEditFragment;
import re.snapwi.ui.profile.ProfileFollowersFragment;
import re.snapwi.ui.profile.ProfileFollowingFragment;
import re.snapwi.ui.profile.ProfileLikedFragment;
import re.snapwi.ui.profile.ProfilePhotosFragment;
import re.snapwi.ui.profile.StylesListFragment;
import re.snapwi.ui.stats.MyStatsFragment;
import re.snapwi.ui.upload.PermissionsFragment;
import re.snapwi.ui.upload.RequirementsFragment;

/**
 * Java picks the overload from the argument's declared type, not its runtime class. An activity or
 * fragment held in a variable of a supertype therefore goes to that supertype's overload, if one
 * exists, and only the members that type declares are set.
 */
public interface AppComponent {
    // app
    void inject(App app);

    // receivers
    void inject(GcmBroadcastReceiver gcmBroadcastReceiver);

    // activity
    void inject(BusActivity busActivity);

    void inject(DelegateActivity delegateActivity);

    void inject(HomeActivity homeActivity);

    // fragment
    void inject(DrawerFragment drawerFragment);

    void inject(SettingsFragment settingsFragment);

    void inject(ActionsTabFragment actionsTabFragment);

    void inject(GeneralActionsFragment generalActionsFragment);

    void inject(SocialActionsFragment socialActionsFragment);

    void inject(SuggestedBrandDialogFragment suggestedBrandDialogFragment);

    void inject(PhotoFragment photoFragment);

    void inject(PhotoGalleryFragment photoGalleryFragment);

    void inject(BriefDialogFragment briefDialogFragment);

    void inject(CommentsFragment commentsFragment);

    void inject(GigPhotosFragment gigPhotosFragment);

    void inject(GigsFragment gigsFragment);

    void inject(ForgotPasswordFragment forgotPasswordFragment);

    void inject(RegistrationFragment registrationFragment);

    void inject(ManagerFragment managerFragment);

    void inject(PremiumFragment premiumFragment);

    void inject(PurchasedFragment purchasedFragment);

    void inject(SelectFragment selectFragment);

    void inject(FeaturedFragment featuredFragment);

    void inject(FollowingPhotosFragment followingPhotosFragment);

    void inject(LeaderboardFragment leaderboardFragment);

    void inject(ProfileEditFragment profileEditFragment);

    void inject(ProfileFollowersFragment profileFollowersFragment);

    void inject(ProfileFollowingFragment profileFollowingFragment);

    void inject(ProfileLikedFragment profileLikedFragment);

    void inject(ProfilePhotosFragment profilePhotosFragment);

    void inject(StylesListFragment stylesListFragment);

    void inject(MyStatsFragment myStatsFragment);

    void inject(PermissionsFragment permissionsFragment);

    void inject(RequirementsFragment requirementsFragment);

    // presenter
    PnRegistrationController.PushNotificationsComponent plus(PnRegistrationController.PushNotificationsModule pushNotificationsModule);

    /**
     * This and the other plus methods build a new child component on every call, so objects kept
     * by one child are not shared with the next. The module argument is how a caller hands per-use
     * values into the child, and the child can still read every binding of this component.
     */
    FacebookLinkPresenter.FacebookComponent plus(FacebookLinkPresenter.FacebookLinkModule facebookLinkModule);

    GigDetailPresenter.GigComponent plus(GigDetailPresenter.GigDetailModule gigDetailModule);

    LandingPresenter.LandingComponent plus(LandingPresenter.LandingModule landingModule);

    LoginPresenter.LoginComponent plus(LoginPresenter.LoginModule loginModule);

    PostRegistrationPresenter.PostRegComponent plus(PostRegistrationPresenter.PostRegistrationModule postRegistrationModule);

    ProfilePresenter.ProfileComponent plus(ProfilePresenter.ProfileModule profileModule);

    ReportPhotoPresenter.ReportPhotoComponent plus(ReportPhotoPresenter.ReportPhotoModule reportPhotoModule);
}
