/*
 * Runs the signed-in home screen: a navigation drawer swaps top-level fragments into a container,
 * a flipper switches between progress, retry and content, and many onEventMainThread handlers
 * react to bus events by opening detail screens, dialogs, share intents and analytics logs. The
 * profile comes from the session controller. When it is missing, onResume fetches it, and the
 * result comes back as a sticky FirstLoginProfileEvent that sets up the drawer. Photo uploads go
 * from a local upload broadcast to UploadStatusReceiver, then to a storage request, then to a
 * sticky ChosenPhotoEvent, and finally to the upload screen. Along the way they use the shared
 * mGig, mSelection and mAmazonS3Key fields, so the storage key must already be loaded before a
 * for-sale upload finishes.
 */
package re.snapwi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.filestack.FileLink;
import com.filestack.android.FilestackPicker;
import com.filestack.android.Selection;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.noelchew.multipickerwrapper.library.MultiPickerWrapper;
import com.yalantis.ucrop.UCrop;

import icepick.Icepick;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.BuildConfig;
import re.snapwi.android.R;
import re.snapwi.cache.SessionController;
import re.snapwi.controller.PhotoUploadController;
import re.snapwi.controller.RatingController;
import re.snapwi.event.AmazonS3KeyEvent;
import re.snapwi.event.ChosenPhotoEvent;
import re.snapwi.event.FaqFragmentEvent;
import re.snapwi.event.FirstLoginProfileEvent;
import re.snapwi.event.KeywordsResponseEvent;
import re.snapwi.event.PopBackstackEvent;
import re.snapwi.event.ReportPhotoEvent;
import re.snapwi.event.SendGaEvent;
import re.snapwi.event.SharePhotoEvent;
import re.snapwi.event.ShowGigEvent;
import re.snapwi.event.ShowProfileEvent;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.event.ViewOnWebEvent;
import re.snapwi.event.firebase.GigDetailPresenterOpenEvent;
import re.snapwi.event.firebase.GigOpenEvent;
import re.snapwi.event.firebase.ProfileCreateOrRefreshEvent;
import re.snapwi.io.Gig;
import re.snapwi.io.GigResponse;
import re.snapwi.io.Profile;
import re.snapwi.io.ProfileResponse;
import re.snapwi.notification.PnRegistrationController;
import re.snapwi.presenter.GigDetailPresenter;
import re.snapwi.rest.FilestackKeyResponse;
import re.snapwi.rest.ImagesService;
import re.snapwi.rest.UserService;
import re.snapwi.ui.actions.ActionsTabFragment;
import re.snapwi.ui.brand.SuggestedBrandDialogFragment;
import re.snapwi.ui.gallery.PhotoDetailBinder;
import re.snapwi.ui.gallery.ReportPhotoFragment;
import re.snapwi.ui.gig.BriefDialogFragment;
import re.snapwi.ui.gig.CommentsFragment;
import re.snapwi.ui.gig.ExamplePhotosFragment;
import re.snapwi.ui.gig.GigDetailFragment;
import re.snapwi.ui.gig.GigUtils;
import re.snapwi.ui.gig.GigsFragment;
import re.snapwi.ui.manager.ManagerFragment;
import re.snapwi.ui.marketplace.MarketplaceFragment;
import re.snapwi.ui.photographers.PhotographersFragment;
import re.snapwi.ui.profile.MyToolbarMenuHandler;
import re.snapwi.ui.profile.ProfileEditFragment;
import re.snapwi.ui.profile.ProfileFragment;
import re.snapwi.ui.stats.MyStatsFragment;
import re.snapwi.ui.upload.PermissionsFragment;
import re.snapwi.ui.upload.PhotoSourceDialog;
import re.snapwi.ui.upload.PhotoUploadFragment;
import re.snapwi.ui.upload.RequirementsFragment;
import re.snapwi.ui.widget.RetryFlipper;
import re.snapwi.util.Bus;
import re.snapwi.util.DeviceUtils;
import re.snapwi.util.FilePickerUtils;
import re.snapwi.util.IntentUtils;
import re.snapwi.util.ProfileUtils;
import re.snapwi.util.RestUtils;
import re.snapwi.util.UiUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Also acts as the callback target for drawer clicks, brief dialogs and the upload screen closing
 * itself. Each onEventMainThread method follows the event-bus convention of handling its parameter
 * type on the main thread.
 */
public class HomeActivity extends BusActivity
        implements View.OnClickListener,
        DrawerFragment.DrawerController,
        BriefDialogFragment.OnCreateBriefDialogListener,
        PermissionsFragment.OnPhotoUploadStateListener {
    /**
     * Stays null until loaded from the session controller. onDrawerItemClicked and the
     * ShowProfileEvent handler dereference it, so both assume loading has finished.
     */
    Profile profile;
    /**
     * Set while a profile request is in flight so that onResume does not start a second one. It is
     * cleared on both outcomes in the FirstLoginProfileEvent handler.
     */
    boolean isLoadingProfile;

    /**
     * The most recent picker selection. It is set by onActivityResult or ChosenPhotoEvent and
     * passed back into the ChosenPhotoEvent that the upload receiver builds.
     */
    private Selection mSelection;

    /**
     * Gig of the latest ShowGigEvent. Picker results and uploaded photos are tied to it, so it
     * must be set before an upload for that gig starts.
     */
    private Gig mGig;

    /**
     * The FAQ web view and its open flag both come from FaqFragmentEvent. While the flag is set,
     * back presses walk the page history first.
     */
    private WebView webView;
    private boolean isWebViewOpen = false;

    @Inject
    SessionController controller;
    @Inject
    GoogleAnalytics analytics;
    @Inject
    UserService userService;
    @Inject
    ImagesService service;
    @Inject
    SharedPreferences preferences;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Drawer position now on screen. It starts at 0, the profile entry, so tapping position 0
     * before any other item returns early.
     */
    int lastPosition;
    private RetryFlipper root;
    private DrawerFragment drawerFragment;
    private WebviewFragment.FaqFragment faqFragment;
    private DrawerLayout drawerLayout;
    /**
     * Both choice strings come from onNewIntent extras and are read by getMultiPickerPhoto.
     */
    private String mCameraOrGallery;
    private String mAvatarOrBackground;
    private String mAmazonS3Key;
    private UploadStatusReceiver receiver;

    /**
     * Static so getColorAccent can be read without an instance. It stays 0 until the first
     * onCreate stores the drawer background color.
     */
    private static int mColorAccentForFilestack;

    /**
     * Posted to open the drawer if it is closed, or close it if it is open.
     */
    public static class ToggleDrawerLayoutEvent {
    }

    /**
     * Indexed by drawer position, so the order must match the drawer's items. Index 0 also gets a
     * profile refresh and a slide animation in onDrawerItemClicked.
     */
    static final String[] DRAWER_FRAGMENTS = new String[]{
            ProfileFragment.TAG,
            MyStatsFragment.TAG,
            GigsFragment.TAG,
            ActionsTabFragment.TAG,
            PhotographersFragment.TAG,
            MarketplaceFragment.TAG,
            ManagerFragment.TAG,
            SettingsFragment.TAG
    };

    /**
     * The picker delivers results here. Only the first chosen image is forwarded, as a file Uri
     * string in the "image_uri" extra of a local broadcast.
     */
    MultiPickerWrapper.PickerUtilListener multiPickerWrapperListener = new MultiPickerWrapper.PickerUtilListener() {
        @Override
        public void onPermissionDenied() {
            // Goes through this activity's onBackPressed, so an open drawer or web page is closed
            // first, before the screen is left.
            onBackPressed();
        }

        @Override
        public void onImagesChosen(List<ChosenImage> images) {
            // Takes the first entry without a size check, so an empty list would throw here.
            String originalPath = images.get(0).getOriginalPath();
            Uri uri = Uri.fromFile(new File(originalPath));

            Intent intent = new Intent();
            intent.setAction("re.snapwi.ui.PHOTO_URI_ACTION");
            intent.putExtra("image_uri", uri.toString());
            LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(intent);
        }

        @Override
        public void onVideosChosen(List<ChosenVideo> videos) {
            String originalPath = videos.get(0).getOriginalPath();
            String previewThumbnailPath = videos.get(0).getPreviewThumbnail();
            Uri uri = Uri.fromFile(new File(originalPath));
        }

        @Override
        public void onError(String message) {
            // Uses the context field, which holds this activity.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Initialized to this when the instance is built; used by the picker listener and the crop
     * options.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).component().inject(this);
        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(R.layout.activity_home);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        root = (RetryFlipper) findViewById(R.id.homeViewFlipper);
        // The retry button is wired to onClick, which restarts the profile request.
        root.setButtonClickListener(this).fadeTransitions();
        drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.homeDrawerFragment);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        faqFragment = new WebviewFragment.FaqFragment();

        profile = controller.getProfile();

        // Deep links are handled on every create, while push notifications are handled only when a
        // cached profile exists. Without one, the content stays hidden until the fetch in onResume
        // completes.
        IntentUtils.handleDeepLink(getIntent());
        if (profile != null) {
            // On a fresh start the drawer is fully initialized. After recreation its fragment is
            // restored by the system, so it only needs to be attached to the new layout.
            if (savedInstanceState == null) {
                drawerFragment.initAllViews(drawerLayout);
            } else {
                drawerFragment.attachDrawer(drawerLayout);
            }
            root.showContent();
            IntentUtils.handlePushNotification(getIntent());
        }
        // The receiver is registered on every create, since onDestroy unregisters it, and only
        // with the local broadcast manager, so only in-process broadcasts reach it.
        IntentFilter filter = new IntentFilter("com.filestack.android.BROADCAST_UPLOAD");
        receiver = new UploadStatusReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, filter);

        // Keywords, the storage key and possibly the suggested brand are requested on every
        // create. Their results arrive through callbacks and the matching event handlers below.
        loadKeywordsBase();
        loadAmazonS3Key();
        // The brand is offered only while the drawer fragment's preferences say it has not been
        // seen.
        if (!drawerFragment.prefs.isSeenBrand()) {
            loadSuggestedBrand();
        }

        // Saved for getColorAccent.
        mColorAccentForFilestack = getResources().getColor(R.color.drawer_background);
        getTokenForFirebaseCM();
    }

    private void getTokenForFirebaseCM() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed token request is logged and ends here; nothing else is done.
                        if (!task.isSuccessful()) {
                            Log.w("log_tag", task.getException());
                            return;
                        }
                        task.getResult().getToken();
                    }
                });
    }

    /**
     * Keywords are fetched only until FillKeywordsBaseAsyncTask sets the
     * "keywords_database_is_full" flag. Clearing these preferences triggers a new fetch.
     */
    private void loadKeywordsBase() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared_pref_keywords", Context.MODE_PRIVATE);
        // A missing flag defaults to false, so a first run always fetches.
        boolean isKeywordsBaseFull = sharedPreferences.getBoolean("keywords_database_is_full", false);
        if (!isKeywordsBaseFull) {
            service.getKeywords(RestUtils.getKeywordsCallback());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity handles links and notifications in the intent it receives here, as
        // onCreate does for its own intent.
        IntentUtils.handleDeepLink(intent);
        IntentUtils.handlePushNotification(intent);

        mCameraOrGallery = intent.getStringExtra("camera_or_gallery");
        mAvatarOrBackground = intent.getStringExtra("avatar_or_background");

        // The picker starts only when both extras are present. A lone extra is still stored but
        // changes nothing.
        if (mCameraOrGallery != null && mAvatarOrBackground != null) getMultiPickerPhoto();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes its saved fields into the bundle here, to be read back by
        // restoreInstanceState in onCreate.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: after a failed fetch, isLoadingProfile is false again and profile is still
        // null, so coming back to the activity retries automatically.
        if (profile == null && !isLoadingProfile) {
            getUserProfileFromApi();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop reporting are paired with onStart and onStop so analytics sees each
        // visible period.
        analytics.reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        analytics.reportActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so each instance removes exactly the receiver
        // it added.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void loadAmazonS3Key() {
        // The result is expected back as an AmazonS3KeyEvent, whose handler stores the key.
        service.getAmazonS3Key(RestUtils.getAmazonS3KeyCallback());
    }

    /**
     * Offers the suggested brand's gig once: it counts as seen as soon as the dialog is shown.
     */
    private void loadSuggestedBrand() {
        // A failure does nothing and leaves the seen flag unset, so the next create asks again.
        userService.getSuggestedBrand(new retrofit.Callback<GigResponse>() {
            @Override
            public void success(GigResponse gigResponse, Response response) {
                Bundle arguments = new Bundle();
                arguments.putParcelable("BrandKey", gigResponse.getGig());
                SuggestedBrandDialogFragment dialog = new SuggestedBrandDialogFragment();
                dialog.setArguments(arguments);
                dialog.show(getSupportFragmentManager(), SuggestedBrandDialogFragment.class.getName());
                drawerFragment.prefs.setSeenBrand();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    private void getUserProfileFromApi() {
        // Marks the request as in flight and shows the progress view before the call, so the retry
        // view cannot be tapped meanwhile.
        isLoadingProfile = true;
        root.showProgressBar();
        // Passes null as the first argument of getProfile, where onDrawerItemClicked passes a user
        // id.
        userService.getProfile(null, new retrofit.Callback<ProfileResponse>() {
            @Override
            public void success(ProfileResponse profileResponse, Response response) {
                // Posted sticky so the handler still receives it if the activity is not subscribed
                // when the response lands. The handler removes it again.
                Bus.postSticky(new FirstLoginProfileEvent(profileResponse, response, 0));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Bus.postSticky(new FirstLoginProfileEvent(retrofitError, 0));
            }
        });
    }

    public void onEventMainThread(FirstLoginProfileEvent event) {
        // On error only the retry view is shown, and profile stays null.
        if (event.hasError()) {
            root.showRetry();
        } else {
            // The profile is read back from the session controller, not from the event.
            profile = controller.getProfile();
            Registration registration = Registration.create().withUserId(String.valueOf(profile.getUserId()));
            // Intercom identification happens only in release builds.
            if (BuildConfig.BUILD_TYPE.equals("release")) {
                Intercom.client().registerIdentifiedUser(registration);
            }
            drawerFragment.initAllViews((DrawerLayout) findViewById(R.id.drawerLayout));
            root.showContent();
        }
        isLoadingProfile = false;
        // Removing the sticky event keeps it from being delivered again when the activity
        // re-subscribes.
        Bus.removeStickyEvent(event);
    }

    public void onEventMainThread(ProfileCreateOrRefreshEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("param_user_id", String.valueOf(event.getUserId()));
        bundle.putString("param_level_photographer", String.valueOf(event.getLevelPhotographer()));
        // The event supplies its own analytics event name. User id and photographer level are sent
        // as strings.
        mFirebaseAnalytics.logEvent(event.getEventLabel(), bundle);
    }

    public void onEventMainThread(PopBackstackEvent event) {
        getSupportFragmentManager().popBackStack();
    }

    public void onEventMainThread(KeywordsResponseEvent event) {
        if (event.getRetrofitError() == null) {
            // Keyword storage runs on a background thread, and only after a response without
            // error. On error nothing is stored, so the next create fetches again.
            new FillKeywordsBaseAsyncTask().execute(event.getmJsonKeywords());
        }
    }

    public void onEventMainThread(ToggleDrawerLayoutEvent event) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }


    public void onEventMainThread(FaqFragmentEvent event) {
        // Keeps the web view reference so onBackPressed can drive its history.
        isWebViewOpen = event.isWebViewOpen();
        webView = event.getView();
    }

    @Override
    public void onDrawerItemClicked(int position) {
        // Tapping the entry already shown does nothing, which also avoids a second profile
        // request.
        if (lastPosition == position) return;
        // The fragment class name comes from DRAWER_FRAGMENTS, so the position must be in range.
        Fragment fragment = Fragment.instantiate(this, DRAWER_FRAGMENTS[position]);
        if (position == 0) {
            // The own-profile entry also refreshes the profile from the API. This needs a non-null
            // profile.
            userService.getProfile(profile.getUserId(), RestUtils.getProfileResponseCallback());
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                    .replace(R.id.container, fragment)
                    .commit();
        } else {
            // The other entries replace the container without animation, and no entry is added to
            // the back stack.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
        lastPosition = position;
    }

    @Override
    public void onClick(View view) {
        // The only click source wired to this activity is the retry button.
        getUserProfileFromApi();
    }

    @Override
    public void onBackPressed() {
        // Priority order: close the drawer, then step back in web history, then leave the web
        // view, then do the normal back behavior.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (isWebViewOpen) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // When there is no history left, the normal back action closes the web page and
                // the flag is cleared, so later back presses skip the web view.
                super.onBackPressed();
                isWebViewOpen = false;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results the Filestack picker recognizes are processed.
        if (FilestackPicker.canReadResult(requestCode, resultCode)) {
            processOnActivityResult(mGig, requestCode, data);
        }
    }

    private void processOnActivityResult(Gig gig, int requestCode, Intent data) {
        // RESULT_OK is passed here in place of the received code, so this second check depends
        // only on the request code.
        if (FilestackPicker.canReadResult(requestCode, RESULT_OK)) {
            // The selection is tied to mGig, the gig last opened through ShowGigEvent.
            mSelection = FilePickerUtils.getFirstSelection(data, gig);
        }
    }

    public void onEventMainThread(PnRegistrationController.UnregisteredEvent event) {
        // After push unregistration the sticky event is dropped and sign-out proceeds through
        // SignoutEvent.
        Bus.removeStickyEvent(event);
        Bus.post(new SettingsFragment.SignoutEvent());
    }

    public void onEventMainThread(MyToolbarMenuHandler.ShareProfileEvent event) {
        // Each share is also reported as an analytics event before the share intent opens.
        Bus.post(new SendGaEvent("sharing_", "sharing_profile", "My Profile"));
        IntentUtils.shareProfile(event.getUsername(), this);
    }

    public void onEventMainThread(GigDetailPresenter.ShareGigEvent event) {
        Bus.post(new SendGaEvent("sharing_", "sharing_gig", event.gig.getTitle()));
        IntentUtils.shareGig(event.gig, this);
    }

    public void onEventMainThread(SharePhotoEvent event) {
        IntentUtils.sharePhoto(event.getImage(), this);
    }

    public void onEventMainThread(MyToolbarMenuHandler.ShowEditProfileScreenEvent event) {
        ProfileEditFragment fragment = new ProfileEditFragment();
        // The edit screen slides up over the root, on top of the current content.
        UiUtils.appendToRootSlidingUp(getSupportFragmentManager(), fragment, ProfileEditFragment.TAG);
    }

    public void onEventMainThread(GigDetailPresenter.ShowGigSubmitOptionsEvent event) {
        Gig gig = event.gig;
        // Eligible users get the photo source dialog for this gig id. Others see a dialog built
        // from the gig's eligibility.
        if (gig.isUserOkToSubmit()) {
            PhotoSourceDialog.instance(gig.getId()).show(getSupportFragmentManager());
        } else {
            new GigUtils.EligibilityDialogBuilder(this, gig).build().show();
        }
    }

    public void onEventMainThread(GigDetailPresenter.ShowCreativeBriefEvent event) {
        BriefDialogFragment.instance(event.gig).show(getSupportFragmentManager());
    }

    public void onEventMainThread(GigDetailPresenter.ShowCommentsEvent event) {
        // The tag includes the gig id, so a second request for the same gig's comments is ignored,
        // while another gig's comments can still open.
        String tag = CommentsFragment.TAG + event.gig.getId();
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(tag) == null) {
            replaceFragment(fm, CommentsFragment.instance(event.gig, event.getmTypeForPM()), tag);
        }
    }

    public void onEventMainThread(ShowGigEvent event) {
        // mGig is overwritten even when the event carries only an id.
        mGig = event.getGig();
        // Prefers the id of the carried gig. Otherwise it uses the bare id, and the fragment is
        // built from that id alone.
        String gigId = event.hasGig() ? event.getGig().getId() : event.getGigId();
        String tag = GigDetailFragment.TAG + gigId;
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(tag) == null) {
            replaceFragment(fm, event.hasGig() ? GigUtils.instance(event.getGig()) : GigUtils.instance(gigId), tag);
        }
        // Sticky, so it is removed once handled to keep the same gig from reopening when the
        // activity re-subscribes.
        Bus.removeStickyEvent(event);
    }

    public void onEventMainThread(GigDetailPresenterOpenEvent event) {
        Bundle bundle = new Bundle();
        // The title is prefixed so that screen views can be told apart from the brief dialog's
        // events.
        bundle.putString("param_gig_title", "Request View - " + event.getGigTitle());
        mFirebaseAnalytics.logEvent("screen_view", bundle);
    }

    public void onEventMainThread(GigOpenEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("param_gig_request", event.getGigRequest());
        mFirebaseAnalytics.logEvent("gig_open", bundle);
    }

    public void onEventMainThread(SuggestedBrandDialogFragment.ShowSuggestedBrandEvent event) {
        String gigId = event.gig.getId();
        String tag = GigDetailFragment.TAG + gigId;
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(tag) == null) {
            // Shares the GigDetailFragment tag scheme, so a gig already open from ShowGigEvent is
            // not opened twice.
            replaceFragment(fm, GigUtils.brandInstance(event.gig), tag);
        }
    }

    public void onEventMainThread(ShowProfileEvent event) {
        FragmentManager fm = getSupportFragmentManager();
        int userId = event.getUserId();
        String tag = ProfileFragment.TAG + userId;
        // The user's own id never opens a profile here, and the same profile is not stacked twice.
        // This needs the loaded profile.
        if (fm.findFragmentByTag(tag) == null && profile.getUserId() != userId) {
            // A full profile is preferred; otherwise the fragment is built from the basic profile.
            replaceFragment(fm, event.hasProfile()
                    ? ProfileUtils.instance(event.getProfile())
                    : ProfileUtils.instance(event.getBasicProfile()), tag);
        }
    }

    public void onEventMainThread(RequirementsFragment.NotMinPhotoSizeEvent event) {
        UiUtils.showPhotoSmallDialog(this);
    }

    public void onEventMainThread(RequirementsFragment.PhotoNoMatchEvent event) {
        UiUtils.showPhotoDoesntMatchDialog(this);
    }

    public void onEventMainThread(ChosenPhotoEvent event) {
        // Removed first so the sticky event is handled once even if a dialog or fragment step
        // below fails.
        Bus.removeStickyEvent(event);
        mSelection = event.getSelection();
        // Invalid sources log device details and show an unsupported-device dialog instead of the
        // upload screen.
        if (event.hasValidPhotoSource()) {
            PhotoUploadFragment fragment = PhotoUploadFragment.instance(event.getAsCandidate());
            UiUtils.appendToRootSlidingUp(getSupportFragmentManager(), fragment, PhotoUploadFragment.TAG);
        } else {
            DeviceUtils.logDeviceStats();
            UiUtils.getDialog(this,
                    getString(R.string.unsupported_photo_source),
                    getString(R.string.device_not_supported_message)).show();
        }
    }

    /**
     * The upload screen closes itself through onPhotoUploadState, so a success only dismisses the
     * progress dialog, which is dismissed on every outcome.
     */
    public void onEventMainThread(PhotoUploadController.UploadEvent event) {
        Bus.removeStickyEvent(event);
        // An API error shows its own message, and a plain failure shows a connection message.
        if (event.hasApiError()) {
            UiUtils.toast(this, event.getApiError());
        } else if (!event.wasSuccessful()) {
            UiUtils.toast(this, R.string.unable_to_save_photo_check_connection);
        }
        Bus.post(new ProgressFragment.DismissEvent());
    }

    public void onEventMainThread(SettingsFragment.SignoutEvent event) {
        // The landing screen is started before this activity finishes, and the transition is
        // overridden for the exit.
        startActivity(new Intent(this, LandingActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    public void onEventMainThread(PhotoDetailBinder.ShowMapEvent event) {
        IntentUtils.showMap(event.getLoc(), this);
    }

    public void onEventMainThread(AmazonS3KeyEvent event) {
        // On error any previously stored key is kept.
        if (event.getRetrofitError() == null) {
            mAmazonS3Key = event.getmAmazonS3Key();
            // The key is also handed to FilePickerUtils, so picker code can read it without this
            // activity.
            FilePickerUtils.setAmazonS3Key(mAmazonS3Key);
        }
    }

    public void onEventMainThread(BriefDialogFragment.ExamplePhotoSelectedEvent event) {
        ExamplePhotosFragment fragment = ExamplePhotosFragment.instance(event.getImages(), event.getPosition());
        // Uses appendToRoot, not the sliding-up variant used for editing and uploading.
        UiUtils.appendToRoot(getSupportFragmentManager(), fragment, ExamplePhotosFragment.TAG);
    }

    public void onEventMainThread(ReportPhotoEvent event) {
        ReportPhotoFragment.instance(event.getImage()).show(getSupportFragmentManager());
    }

    public void onEventMainThread(ViewOnWebEvent event) {
        IntentUtils.viewOnWeb(event.getUrl(), this);
    }

    public void onEventMainThread(RatingController.ShowPlayStoreDialogEvent event) {
        // A chooser wraps the view intent, with the rating prompt as its title.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, IntentUtils.getAppStoreUri()),
                getString(R.string.please_rate_snapwire)));
    }

    private void replaceFragment(FragmentManager fm, Fragment fragment, String tag) {
        // The four animations are enter, exit, pop enter and pop exit. Detail screens replace the
        // whole window content over the drawer, and the back stack entry lets Back restore the
        // previous screen.
        fm.beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right)
                .replace(android.R.id.content, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Only the first string is stored. The full flag is written in the same edit, so the keyword
     * fetch in loadKeywordsBase stops from then on.
     */
    private class FillKeywordsBaseAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... jsonKeywords) {
            SharedPreferences sharedPreferences = getSharedPreferences("shared_pref_keywords", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("keywords_database", jsonKeywords[0]);
            editor.putBoolean("keywords_database_is_full", true);
            editor.apply();
            return null;
        }
    }

    @Override
    protected MultiPickerWrapper.PickerUtilListener getMultiPickerWrapperListener() {
        return multiPickerWrapperListener;
    }

    private UCrop.Options getCropOptions(String imageTitle, boolean isCircleCrop) {
        UCrop.Options options = new UCrop.Options();
        // Every crop screen color uses the drawer background color.
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.drawer_background));
        options.setToolbarColor(ContextCompat.getColor(context, R.color.drawer_background));
        options.setCropFrameColor(ContextCompat.getColor(context, R.color.drawer_background));
        options.setCropGridColor(ContextCompat.getColor(context, R.color.drawer_background));
        options.setActiveWidgetColor(ContextCompat.getColor(context, R.color.drawer_background));
        options.setToolbarTitle(imageTitle);
        // Avatars get a round dimmed overlay, while backgrounds keep the default rectangle.
        if (isCircleCrop) options.setCircleDimmedLayer(true);
        return options;
    }

    private void takeCroppedImage(boolean isCircleCrop) {
        // The 1F by 1F ratio forces a square crop. The toolbar title is empty.
        multiPickerWrapper.getPermissionAndTakePictureAndCrop(getCropOptions("", isCircleCrop), 1F, 1F);
    }

    private void pickCroppedImage(boolean isCircleCrop) {
        multiPickerWrapper.getPermissionAndPickSingleImageAndCrop(getCropOptions("", isCircleCrop), 1F, 1F);
    }

    /**
     * Any mCameraOrGallery value other than "choise_camera" means the gallery. An unknown
     * mAvatarOrBackground value starts nothing. The caller has already made sure neither value is
     * null.
     */
    private void getMultiPickerPhoto() {
        // Example: "choise_camera" with "choise_avatar" takes a photo with a round crop, while any
        // other first value with "choise_background" picks from the gallery with a plain square
        // crop.
        if (mCameraOrGallery.equals("choise_camera")) {
            switch (mAvatarOrBackground) {
                case "choise_avatar":
                    takeCroppedImage(true);
                    break;
                case "choise_background":
                    takeCroppedImage(false);
                    break;
            }
        } else {
            switch (mAvatarOrBackground) {
                case "choise_avatar":
                    pickCroppedImage(true);
                    break;
                case "choise_background":
                    pickCroppedImage(false);
                    break;
            }
        }
    }

    public class UploadStatusReceiver extends BroadcastReceiver {

        /**
         * Kept in a field because the storage callback reads it later. Each new broadcast
         * overwrites it, so the callback uses the link from the most recent broadcast.
         */
        private FileLink fileLink;

        @Override
        public void onReceive(Context context, Intent intent) {
            Locale locale = Locale.getDefault();
            intent.getStringExtra("status");
            Selection selection = intent.getParcelableExtra("selection");
            fileLink = (FileLink) intent.getSerializableExtra("fileLink");
            // A failed upload carries no file link.
            if (fileLink == null) {
                UiUtils.toast(HomeActivity.this, R.string.unable_to_access_photo);
                return;
            }
            // The branch depends on access rights held statically in FilePickerUtils. For-sale
            // photos go to storage first, while personal-use photos only pass their handle on. Any
            // other value does nothing.
            switch (FilePickerUtils.mAccessRights) {
                case "photos_for_sale":
                    getAndUseAmazonS3Key();
                    break;
                case "personal_use_photo":
                    // Sent as a local in-process broadcast carrying just the Filestack handle for
                    // the profile.
                    Intent handleIntent = new Intent();
                    handleIntent.setAction("re.snapwi.ui.HANDLE_ACTION");
                    handleIntent.putExtra("handle_for_profile", fileLink.getHandle());
                    LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(handleIntent);
                    break;
            }
        }

        private void getAndUseAmazonS3Key() {
            // The base can be overridden through a system property.
            String base = System.getProperty("filestack.api.base", "https://www.filestackapi.com/api");
            ImagesService imagesService = new Retrofit.Builder()
                    .baseUrl(base + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ImagesService.class);

            // For example, handle "abc" gives base + "/file/abc" as the file address. The second
            // argument asks for storage to S3 under mAmazonS3Key.
            Call<FilestackKeyResponse> call = imagesService.getFilestackKey(
                    base + "/file/" + fileLink.getHandle(),
                    "store/s3?key=" + mAmazonS3Key);

            call.enqueue(new retrofit2.Callback<FilestackKeyResponse>() {
                @Override
                public void onResponse(Call<FilestackKeyResponse> call, retrofit2.Response<FilestackKeyResponse> response) {
                    // An HTTP error has no body.
                    if (response.body() == null) {
                        onFailure(call, null);
                        return;
                    }
                    // The key returned by the storage call becomes the image URL of the candidate.
                    String imageUrl = response.body().getKey();
                    if (fileLink != null) {
                        Uri uri = Uri.parse(fileLink.getHandle());
                        // Posted sticky. The ChosenPhotoEvent handler above then opens the upload
                        // screen with the current selection and gig.
                        Bus.postSticky(new ChosenPhotoEvent(mSelection, uri, mGig, imageUrl, fileLink));
                    }
                }

                @Override
                public void onFailure(Call<FilestackKeyResponse> call, Throwable t) {
                    // Posted, since the callback may run off the main thread.
                    Bus.post(new ShowToastEvent(R.string.unable_to_access_photo));
                }
            });
        }
    }

    @Override
    public void onCreateBriefDialog(String gigTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("param_gig_title", "Request Brief - " + gigTitle);
        // Logged each time a brief dialog is created, with a title prefix that separates it from
        // screen views.
        mFirebaseAnalytics.logEvent("create_brief_dialog", bundle);
    }

    @Override
    public void onPhotoUploadState() {
        // Pops the top back stack entry, which closes the upload screen.
        getSupportFragmentManager().popBackStack();
    }

    public static int getColorAccent() {
        // Returns 0 until some instance has run onCreate.
        return mColorAccentForFilestack;
    }
}
