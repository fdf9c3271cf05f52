/*
 * Builds and holds the application's object graph. A Builder collects four modules, the
 * constructor wires one provider per shared dependency, and the inject methods copy those
 * dependencies into the application object, activities, fragments and a broadcast receiver. Every
 * provider created in initialize is wrapped in DoubleCheck, so each dependency is built lazily on
 * its first get() and the same instance is then returned for the component's lifetime.
 * RatingController and PhotoServiceController have no cached provider and are created anew for
 * each injection. The plus methods open inner subcomponents that take a per-screen module, read
 * this component's cached providers directly and add bindings for one fragment or service type.
 */
package re.snapwi.di;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import java.util.Map;

import javax.inject.Provider;

import re.snapwi.App;
import re.snapwi.App_MembersInjector;
import re.snapwi.cache.SessionController;
import re.snapwi.cache.SessionController_Factory;
import re.snapwi.cache.UserPreferences;
import re.snapwi.cache.UserPreferences_Factory;
import re.snapwi.controller.ChoicePhotoController;
import re.snapwi.controller.PhotoServiceController;
import re.snapwi.controller.PhotoUploadController;
import re.snapwi.controller.RatingController;
import re.snapwi.controller.ReadBriefController;
import re.snapwi.controller.ReadBriefController_Factory;
import re.snapwi.di.module.AnalyticsModule;
import re.snapwi.di.module.AnalyticsModule_ProvideAnalyticsFactory;
import re.snapwi.di.module.AnalyticsModule_ProvideTrackerFactory;
import re.snapwi.di.module.AppModule;
import re.snapwi.di.module.AppModule_ProvideContextFactory;
import re.snapwi.di.module.AppModule_ProvideGlobalBusFactory;
import re.snapwi.di.module.CacheModule;
import re.snapwi.di.module.CacheModule_ProvideGsonFactory;
import re.snapwi.di.module.CacheModule_ProvidePrefsFactory;
import re.snapwi.di.module.RestModule;
import re.snapwi.di.module.RestModule_ProvideAccountServiceFactory;
import re.snapwi.di.module.RestModule_ProvideActionServiceFactory;
import re.snapwi.di.module.RestModule_ProvideControllerFactory;
import re.snapwi.di.module.RestModule_ProvideFPServiceFactory;
import re.snapwi.di.module.RestModule_ProvideFpAdapterFactory;
import re.snapwi.di.module.RestModule_ProvideImagesServiceFactory;
import re.snapwi.di.module.RestModule_ProvideLandingRestAdapterFactory;
import re.snapwi.di.module.RestModule_ProvideManagerFactory;
import re.snapwi.di.module.RestModule_ProvideOkHttpClientFactory;
import re.snapwi.di.module.RestModule_ProvidePicassoFactory;
import re.snapwi.di.module.RestModule_ProvideRestAdapterFactory;
import re.snapwi.di.module.RestModule_ProvideUserServiceFactory;
import re.snapwi.io.Image;
import re.snapwi.notification.GcmBroadcastReceiver;
import re.snapwi.notification.GcmBroadcastReceiver_MembersInjector;
import re.snapwi.notification.PnRegisterIntentService;
import re.snapwi.notification.PnRegisterIntentService_MembersInjector;
import re.snapwi.notification.PnRegistrationController;
import re.snapwi.notification.PnRegistrationController_PushNotificationsModule_ProvideContentResolverFactory;
import re.snapwi.notification.PnRegistrationController_PushNotificationsModule_ProvideGcmFactory;
import re.snapwi.notification.PnRegistrationController_PushNotificationsModule_ProvideProjectNumberFactory;
import re.snapwi.presenter.FacebookLinkPresenter;
import re.snapwi.presenter.FacebookLinkPresenter_FacebookLinkModule_ProvideAccountFactory;
import re.snapwi.presenter.FacebookLinkPresenter_FacebookLinkModule_ProvideListenerFactory;
import re.snapwi.presenter.GigDetailPresenter;
import re.snapwi.presenter.GigDetailPresenter_GigDetailModule_ProvideArgumentsFactory;
import re.snapwi.presenter.GigDetailPresenter_GigDetailModule_ProvideControllerFactory;
import re.snapwi.presenter.GigDetailPresenter_GigDetailModule_ProvideListenerFactory;
import re.snapwi.presenter.LandingPresenter;
import re.snapwi.presenter.LoginPresenter;
import re.snapwi.presenter.PostRegistrationPresenter;
import re.snapwi.presenter.PostRegistrationPresenter_PostRegistrationModule_ProvideFacebookUrlFactory;
import re.snapwi.presenter.PostRegistrationPresenter_PostRegistrationModule_ProvideListenerFactory;
import re.snapwi.presenter.ProfilePresenter;
import re.snapwi.presenter.ProfilePresenter_ProfileModule_GetProfileIdFactory;
import re.snapwi.presenter.ProfilePresenter_ProfileModule_ProvideArgsFactory;
import re.snapwi.presenter.ProfilePresenter_ProfileModule_ProvideControllerFactory;
import re.snapwi.presenter.ProfilePresenter_ProfileModule_ProvideListenerFactory;
import re.snapwi.presenter.ProfilePresenter_ProfileModule_ProvideMenuHandlerFactory;
import re.snapwi.presenter.ReportPhotoPresenter;
import re.snapwi.presenter.ReportPhotoPresenter_Factory;
import re.snapwi.presenter.ReportPhotoPresenter_ReportPhotoModule_ProvideImageFactory;
import re.snapwi.presenter.ReportPhotoPresenter_ReportPhotoModule_ProvideReasonsFactory;
import re.snapwi.rest.AccountService;
import re.snapwi.rest.ActionService;
import re.snapwi.rest.FilepickerService;
import re.snapwi.rest.ImagesService;
import re.snapwi.rest.UserService;
import re.snapwi.ui.BusActivity;
import re.snapwi.ui.BusActivity_MembersInjector;
import re.snapwi.ui.DelegateActivity;
import re.snapwi.ui.DelegateActivity_MembersInjector;
import re.snapwi.ui.DrawerFragment;
import re.snapwi.ui.DrawerFragment_MembersInjector;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.HomeActivity_MembersInjector;
import re.snapwi.ui.SettingsFragment;
import re.snapwi.ui.SettingsFragment_MembersInjector;
import re.snapwi.ui.actions.ActionsTabFragment;
import re.snapwi.ui.actions.ActionsTabFragment_MembersInjector;
import re.snapwi.ui.actions.GeneralActionsFragment;
import re.snapwi.ui.actions.GeneralActionsFragment_MembersInjector;
import re.snapwi.ui.actions.SocialActionsFragment;
import re.snapwi.ui.actions.SocialActionsFragment_MembersInjector;
import re.snapwi.ui.brand.SuggestedBrandDialogFragment;
import re.snapwi.ui.brand.SuggestedBrandDialogFragment_MembersInjector;
import re.snapwi.ui.gallery.PhotoFragment;
import re.snapwi.ui.gallery.PhotoFragment_MembersInjector;
import re.snapwi.ui.gallery.PhotoGalleryFragment;
import re.snapwi.ui.gallery.PhotoGalleryFragment_MembersInjector;
import re.snapwi.ui.gallery.ReportPhotoFragment;
import re.snapwi.ui.gallery.ReportPhotoFragment_MembersInjector;
import re.snapwi.ui.gig.BriefDialogFragment;
import re.snapwi.ui.gig.BriefDialogFragment_MembersInjector;
import re.snapwi.ui.gig.CommentsFragment;
import re.snapwi.ui.gig.CommentsFragment_MembersInjector;
import re.snapwi.ui.gig.GigDetailFragment;
import re.snapwi.ui.gig.GigDetailFragment_MembersInjector;
import re.snapwi.ui.gig.GigPhotosFragment;
import re.snapwi.ui.gig.GigPhotosFragment_MembersInjector;
import re.snapwi.ui.gig.GigsFragment;
import re.snapwi.ui.gig.GigsFragment_MembersInjector;
import re.snapwi.ui.landing.FacebookLinkFragment;
import re.snapwi.ui.landing.FacebookLinkFragment_MembersInjector;
import re.snapwi.ui.landing.ForgotPasswordFragment;
import re.snapwi.ui.landing.ForgotPasswordFragment_MembersInjector;
import re.snapwi.ui.landing.LandingFragment;
import re.snapwi.ui.landing.LandingFragment_MembersInjector;
import re.snapwi.ui.landing.LoginFragment;
import re.snapwi.ui.landing.LoginFragment_MembersInjector;
import re.snapwi.ui.landing.PostRegistrationFragment;
import re.snapwi.ui.landing.PostRegistrationFragment_MembersInjector;
import re.snapwi.ui.landing.RegistrationFragment;
import re.snapwi.ui.landing.RegistrationFragment_MembersInjector;
import re.snapwi.ui.manager.ManagerFragment;
import re.snapwi.ui.manager.ManagerFragment_MembersInjector;
import re.snapwi.ui.marketplace.PremiumFragment;
import re.snapwi.ui.marketplace.PremiumFragment_MembersInjector;
import re.snapwi.ui.marketplace.PurchasedFragment;
import re.snapwi.ui.marketplace.PurchasedFragment_MembersInjector;
import re.snapwi.ui.marketplace.SelectFragment;
import re.snapwi.ui.marketplace.SelectFragment_MembersInjector;
import re.snapwi.ui.photographers.FeaturedFragment;
import re.snapwi.ui.photographers.FeaturedFragment_MembersInjector;
import re.snapwi.ui.photographers.FollowingPhotosFragment;
import re.snapwi.ui.photographers.FollowingPhotosFragment_MembersInjector;
import re.snapwi.ui.photographers.LeaderboardFragment;
import re.snapwi.ui.photographers.LeaderboardFragment_MembersInjector;
import re.snapwi.ui.profile.ProfileEditFragment;
import re.snapwi.ui.profile.ProfileEditFragment_MembersInjector;
import re.snapwi.ui.profile.ProfileFollowersFragment;
import re.snapwi.ui.profile.ProfileFollowersFragment_MembersInjector;
import re.snapwi.ui.profile.ProfileFollowingFragment;
import re.snapwi.ui.profile.ProfileFollowingFragment_MembersInjector;
import re.snapwi.ui.profile.ProfileFragment;
import re.snapwi.ui.profile.ProfileFragment_MembersInjector;
import re.snapwi.ui.profile.ProfileLikedFragment;
import re.snapwi.ui.profile.ProfileLikedFragment_MembersInjector;
import re.snapwi.ui.profile.ProfilePhotosFragment;
import re.snapwi.ui.profile.ProfilePhotosFragment_MembersInjector;
import re.snapwi.ui.profile.StylesListFragment;
import re.snapwi.ui.profile.StylesListFragment_MembersInjector;
import re.snapwi.ui.profile.ToolbarMenuHandler;
import re.snapwi.ui.stats.MyStatsFragment;
import re.snapwi.ui.stats.MyStatsFragment_MembersInjector;
import re.snapwi.ui.upload.PermissionsFragment;
import re.snapwi.ui.upload.PermissionsFragment_MembersInjector;
import re.snapwi.ui.upload.RequirementsFragment;
import re.snapwi.ui.upload.RequirementsFragment_MembersInjector;

import retrofit.RestAdapter;

/**
 * Implements AppComponent. An instance can only be obtained through builder().build(), because the
 * constructor is private. initialize runs inside the constructor, so every provider field is set
 * before any inject or plus call can read it.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider field is assigned once in initialize and never reassigned. Each holds a
   * DoubleCheck wrapper, so repeated get() calls return one shared object per component rather
   * than a new one.
   */
  private Provider<Context> provideContextProvider;
  private Provider<SharedPreferences> providePrefsProvider;
  private Provider<Gson> provideGsonProvider;
  private Provider<UserPreferences> userPreferencesProvider;
  private Provider<GoogleAnalytics> provideAnalyticsProvider;
  private Provider<Tracker> provideTrackerProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  /**
   * Three separate RestAdapter providers exist. This one is built from UserPreferences, the shared
   * OkHttpClient and the Context, and backs the user, images and action services. The Fp adapter
   * backs FilepickerService and the landing adapter backs AccountService.
   */
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<UserService> provideUserServiceProvider;
  private Provider<SessionController> sessionControllerProvider;
  private Provider<ImagesService> provideImagesServiceProvider;
  private Provider<Picasso> providePicassoProvider;
  private Provider<RestAdapter> provideFpAdapterProvider;
  private Provider<FilepickerService> provideFPServiceProvider;
  private Provider<RestAdapter> provideLandingRestAdapterProvider;
  private Provider<AccountService> provideAccountServiceProvider;
  private Provider<ActionService> provideActionServiceProvider;
  /**
   * The single EventBus is shared by every presenter and controller built here that takes one,
   * both in this component and in all subcomponents. A post from one is therefore delivered
   * through the same bus the others use.
   */
  private Provider<EventBus> provideGlobalBusProvider;
  private Provider<TransferManager> provideManagerProvider;
  /**
   * Holds the PhotoUploadController, not a ChoicePhotoController. GigComponentImpl declares a
   * field with this same name, and inside that class the name refers to its own field instead.
   */
  private Provider<PhotoUploadController> provideControllerProvider;
  private Provider<ReadBriefController> readBriefControllerProvider;

  /**
   * Private so that construction goes through Builder.build, which guarantees that every module
   * field read by initialize is non-null.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached: each call returns a new RatingController, although all of them receive the one
   * UserPreferences instance held by the cached provider. Only GigsFragment injection calls this.
   */
  private RatingController getRatingController() {
    return new RatingController(userPreferencesProvider.get());
  }

  /**
   * Not cached: each call returns a new PhotoServiceController. Its images service, EventBus, Gson
   * and Context are still the shared cached instances. Only ManagerFragment injection calls this.
   */
  private PhotoServiceController getPhotoServiceController() {
    return new PhotoServiceController(provideImagesServiceProvider.get(), provideGlobalBusProvider.get(), provideGsonProvider.get(), provideContextProvider.get());
  }

  /**
   * Assigns the providers in dependency order. Each factory captures the provider objects passed
   * to it at creation time, so a provider must be assigned before any later line names it. For
   * example, moving the OkHttpClient line below the RestAdapter line would give the RestAdapter
   * factory a null provider. Nothing is constructed here; real objects appear only on the first
   * get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The Context comes only from the AppModule, which is why build() refuses to run without one.
    // Most of the providers below take this Context provider as an input.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    this.providePrefsProvider = DoubleCheck.provider(CacheModule_ProvidePrefsFactory.create(builder.cacheModule, provideContextProvider));
    this.provideGsonProvider = DoubleCheck.provider(CacheModule_ProvideGsonFactory.create(builder.cacheModule));
    // UserPreferences is built from the cached SharedPreferences and Gson, so it uses the same
    // SharedPreferences object that HomeActivity receives raw, and the same Gson that the
    // presenters below receive.
    this.userPreferencesProvider = DoubleCheck.provider(UserPreferences_Factory.create(providePrefsProvider, provideGsonProvider));
    this.provideAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_ProvideAnalyticsFactory.create(builder.analyticsModule, provideContextProvider));
    // The Tracker is derived from the cached GoogleAnalytics. The first Tracker get() therefore
    // also builds GoogleAnalytics, and HomeActivity later receives that same analytics object.
    this.provideTrackerProvider = DoubleCheck.provider(AnalyticsModule_ProvideTrackerFactory.create(builder.analyticsModule, provideAnalyticsProvider));
    // One OkHttpClient instance is shared by all three RestAdapters, so they share whatever
    // connection state the client keeps.
    this.provideOkHttpClientProvider = DoubleCheck.provider(RestModule_ProvideOkHttpClientFactory.create(builder.restModule));
    this.provideRestAdapterProvider = DoubleCheck.provider(RestModule_ProvideRestAdapterFactory.create(builder.restModule, userPreferencesProvider, provideOkHttpClientProvider, provideContextProvider));
    this.provideUserServiceProvider = DoubleCheck.provider(RestModule_ProvideUserServiceFactory.create(builder.restModule, provideRestAdapterProvider));
    // A first get() here cascades. It builds UserPreferences, the main RestAdapter with its
    // OkHttpClient, and UserService if none of these exist yet. The results are then reused by
    // every later consumer.
    this.sessionControllerProvider = DoubleCheck.provider(SessionController_Factory.create(userPreferencesProvider, provideUserServiceProvider, provideContextProvider));
    this.provideImagesServiceProvider = DoubleCheck.provider(RestModule_ProvideImagesServiceFactory.create(builder.restModule, provideRestAdapterProvider));
    this.providePicassoProvider = DoubleCheck.provider(RestModule_ProvidePicassoFactory.create(builder.restModule, provideContextProvider));
    // Unlike the other two adapters, the Fp adapter depends only on the OkHttpClient and takes
    // neither UserPreferences nor the Context.
    this.provideFpAdapterProvider = DoubleCheck.provider(RestModule_ProvideFpAdapterFactory.create(builder.restModule, provideOkHttpClientProvider));
    this.provideFPServiceProvider = DoubleCheck.provider(RestModule_ProvideFPServiceFactory.create(builder.restModule, provideFpAdapterProvider));
    // Takes the same three inputs as the main adapter but is a separately cached RestAdapter.
    // Services built on one never share the adapter instance of the other.
    this.provideLandingRestAdapterProvider = DoubleCheck.provider(RestModule_ProvideLandingRestAdapterFactory.create(builder.restModule, userPreferencesProvider, provideOkHttpClientProvider, provideContextProvider));
    this.provideAccountServiceProvider = DoubleCheck.provider(RestModule_ProvideAccountServiceFactory.create(builder.restModule, provideLandingRestAdapterProvider));
    this.provideActionServiceProvider = DoubleCheck.provider(RestModule_ProvideActionServiceFactory.create(builder.restModule, provideRestAdapterProvider));
    this.provideGlobalBusProvider = DoubleCheck.provider(AppModule_ProvideGlobalBusFactory.create(builder.appModule));
    this.provideManagerProvider = DoubleCheck.provider(RestModule_ProvideManagerFactory.create(builder.restModule));
    // Built from the TransferManager, ImagesService, UserPreferences and Context. Its single
    // cached instance is shared by ProfileEditFragment and PermissionsFragment.
    this.provideControllerProvider = DoubleCheck.provider(RestModule_ProvideControllerFactory.create(builder.restModule, provideManagerProvider, provideImagesServiceProvider, userPreferencesProvider, provideContextProvider));
    // Cached, so every GigDetailPresenter built by any GigComponentImpl receives this same
    // ReadBriefController.
    this.readBriefControllerProvider = DoubleCheck.provider(ReadBriefController_Factory.create(userPreferencesProvider, provideGlobalBusProvider));
  }

  /**
   * Each public inject overload delegates to a private injectX method that sets that type's fields
   * and returns the same instance. Java picks the overload by the argument's static type, so a
   * HomeActivity passed as a BusActivity gets only its tracker set.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  @Override
  public void inject(DelegateActivity activity) {
    injectDelegateActivity(activity);
  }

  @Override
  public void inject(DrawerFragment fragment) {
    injectDrawerFragment(fragment);
  }

  @Override
  public void inject(StylesListFragment fragment) {
    injectStylesListFragment(fragment);
  }

  @Override
  public void inject(SuggestedBrandDialogFragment fragment) {
    injectSuggestedBrandDialogFragment(fragment);
  }

  @Override
  public void inject(MyStatsFragment fragment) {
    injectMyStatsFragment(fragment);
  }

  @Override
  public void inject(RequirementsFragment fragment) {
    injectRequirementsFragment(fragment);
  }

  @Override
  public void inject(BriefDialogFragment fragment) {
    injectBriefDialogFragment(fragment);
  }

  @Override
  public void inject(ProfileFollowingFragment fragment) {
    injectProfileFollowingFragment(fragment);
  }

  @Override
  public void inject(ProfileFollowersFragment fragment) {
    injectProfileFollowersFragment(fragment);
  }

  @Override
  public void inject(RegistrationFragment fragment) {
    injectRegistrationFragment(fragment);
  }

  @Override
  public void inject(ForgotPasswordFragment fragment) {
    injectForgotPasswordFragment(fragment);
  }

  @Override
  public void inject(GeneralActionsFragment fragment) {
    injectGeneralActionsFragment(fragment);
  }

  @Override
  public void inject(SocialActionsFragment fragment) {
    injectSocialActionsFragment(fragment);
  }

  @Override
  public void inject(PhotoFragment fragment) {
    injectPhotoFragment(fragment);
  }

  @Override
  public void inject(PhotoGalleryFragment fragment) {
    injectPhotoGalleryFragment(fragment);
  }

  @Override
  public void inject(CommentsFragment fragment) {
    injectCommentsFragment(fragment);
  }

  @Override
  public void inject(GigPhotosFragment fragment) {
    injectGigPhotosFragment(fragment);
  }

  @Override
  public void inject(GigsFragment fragment) {
    injectGigsFragment(fragment);
  }

  @Override
  public void inject(ManagerFragment fragment) {
    injectManagerFragment(fragment);
  }

  @Override
  public void inject(PremiumFragment fragment) {
    injectPremiumFragment(fragment);
  }

  @Override
  public void inject(PurchasedFragment fragment) {
    injectPurchasedFragment(fragment);
  }

  @Override
  public void inject(SelectFragment fragment) {
    injectSelectFragment(fragment);
  }

  @Override
  public void inject(FeaturedFragment fragment) {
    injectFeaturedFragment(fragment);
  }

  @Override
  public void inject(FollowingPhotosFragment fragment) {
    injectFollowingPhotosFragment(fragment);
  }

  @Override
  public void inject(LeaderboardFragment fragment) {
    injectLeaderboardFragment(fragment);
  }

  @Override
  public void inject(ProfileEditFragment fragment) {
    injectProfileEditFragment(fragment);
  }

  @Override
  public void inject(ProfilePhotosFragment fragment) {
    injectProfilePhotosFragment(fragment);
  }

  @Override
  public void inject(PermissionsFragment fragment) {
    injectPermissionsFragment(fragment);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  @Override
  public void inject(GcmBroadcastReceiver receiver) {
    injectGcmBroadcastReceiver(receiver);
  }

  @Override
  public void inject(ProfileLikedFragment fragment) {
    injectProfileLikedFragment(fragment);
  }

  @Override
  public void inject(BusActivity activity) {
    injectBusActivity(activity);
  }

  @Override
  public void inject(ActionsTabFragment fragment) {
    injectActionsTabFragment(fragment);
  }

  /**
   * Each plus call creates a fresh subcomponent around the given module. Bindings cached inside a
   * subcomponent live only as long as that subcomponent, so two plus calls never share, for
   * example, a ReportPhotoPresenter.
   */
  @Override
  public GigDetailPresenter.GigComponent plus(GigDetailPresenter.GigDetailModule module) {
    return new GigComponentImpl(module);
  }

  @Override
  public ProfilePresenter.ProfileComponent plus(ProfilePresenter.ProfileModule module) {
    return new ProfileComponentImpl(module);
  }

  @Override
  public FacebookLinkPresenter.FacebookComponent plus(FacebookLinkPresenter.FacebookLinkModule module) {
    return new FacebookComponentImpl(module);
  }

  @Override
  public LandingPresenter.LandingComponent plus(LandingPresenter.LandingModule module) {
    return new LandingComponentImpl(module);
  }

  @Override
  public LoginPresenter.LoginComponent plus(LoginPresenter.LoginModule module) {
    return new LoginComponentImpl(module);
  }

  @Override
  public PostRegistrationPresenter.PostRegComponent plus(PostRegistrationPresenter.PostRegistrationModule module) {
    return new PostRegComponentImpl(module);
  }

  @Override
  public ReportPhotoPresenter.ReportPhotoComponent plus(ReportPhotoPresenter.ReportPhotoModule module) {
    return new ReportPhotoComponentImpl(module);
  }

  @Override
  public PnRegistrationController.PushNotificationsComponent plus(PnRegistrationController.PushNotificationsModule module) {
    return new PushNotificationsComponentImpl(module);
  }

  /**
   * Calling get() here builds SharedPreferences, Gson and UserPreferences on first use. Every
   * later consumer of UserPreferences then receives the object the App holds.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectPrefs(instance, userPreferencesProvider.get());
    return instance;
  }

  /**
   * Sets the BusActivity tracker before HomeActivity's own fields, which only works because the
   * instance is passed as a BusActivity. HomeActivity takes the raw SharedPreferences, the same
   * cached object UserPreferences is built from. Its GoogleAnalytics is the one the tracker came
   * from.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    BusActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    HomeActivity_MembersInjector.injectController(instance, sessionControllerProvider.get());
    HomeActivity_MembersInjector.injectUserService(instance, provideUserServiceProvider.get());
    HomeActivity_MembersInjector.injectAnalytics(instance, provideAnalyticsProvider.get());
    HomeActivity_MembersInjector.injectPreferences(instance, providePrefsProvider.get());
    HomeActivity_MembersInjector.injectService(instance, provideImagesServiceProvider.get());
    return instance;
  }

  private DelegateActivity injectDelegateActivity(DelegateActivity instance) {
    DelegateActivity_MembersInjector.injectPreferences(instance, userPreferencesProvider.get());
    return instance;
  }

  /**
   * The SessionController get() may build the main RestAdapter chain on first use. Picasso is the
   * shared instance, created from the Context alone.
   */
  private DrawerFragment injectDrawerFragment(DrawerFragment instance) {
    DrawerFragment_MembersInjector.injectPrefs(instance, userPreferencesProvider.get());
    DrawerFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    DrawerFragment_MembersInjector.injectSession(instance, sessionControllerProvider.get());
    return instance;
  }

  private StylesListFragment injectStylesListFragment(StylesListFragment instance) {
    StylesListFragment_MembersInjector.injectService(instance, provideUserServiceProvider.get());
    return instance;
  }

  private SuggestedBrandDialogFragment injectSuggestedBrandDialogFragment(SuggestedBrandDialogFragment instance) {
    SuggestedBrandDialogFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  /**
   * Receives the same SessionController, Picasso and UserService instances as every other fragment
   * that takes them.
   */
  private MyStatsFragment injectMyStatsFragment(MyStatsFragment instance) {
    MyStatsFragment_MembersInjector.injectSession(instance, sessionControllerProvider.get());
    MyStatsFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    MyStatsFragment_MembersInjector.injectService(instance, provideUserServiceProvider.get());
    return instance;
  }

  /**
   * Uses FilepickerService, which is the only service backed by the Fp adapter rather than the
   * main or landing adapter.
   */
  private RequirementsFragment injectRequirementsFragment(RequirementsFragment instance) {
    RequirementsFragment_MembersInjector.injectService(instance, provideFPServiceProvider.get());
    RequirementsFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  /**
   * Needs only the shared Picasso, so injecting it never triggers construction of any REST
   * adapter.
   */
  private BriefDialogFragment injectBriefDialogFragment(BriefDialogFragment instance) {
    BriefDialogFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private ProfileFollowingFragment injectProfileFollowingFragment(ProfileFollowingFragment instance) {
    ProfileFollowingFragment_MembersInjector.injectSession(instance, sessionControllerProvider.get());
    ProfileFollowingFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    ProfileFollowingFragment_MembersInjector.injectService(instance, provideUserServiceProvider.get());
    return instance;
  }

  private ProfileFollowersFragment injectProfileFollowersFragment(ProfileFollowersFragment instance) {
    ProfileFollowersFragment_MembersInjector.injectSession(instance, sessionControllerProvider.get());
    ProfileFollowersFragment_MembersInjector.injectService(instance, provideUserServiceProvider.get());
    ProfileFollowersFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  /**
   * Takes AccountService, which is backed by the landing adapter. Its first get() builds that
   * adapter separately from the main one.
   */
  private RegistrationFragment injectRegistrationFragment(RegistrationFragment instance) {
    RegistrationFragment_MembersInjector.injectService(instance, provideAccountServiceProvider.get());
    RegistrationFragment_MembersInjector.injectPreferences(instance, userPreferencesProvider.get());
    return instance;
  }

  private ForgotPasswordFragment injectForgotPasswordFragment(ForgotPasswordFragment instance) {
    ForgotPasswordFragment_MembersInjector.injectService(instance, provideAccountServiceProvider.get());
    return instance;
  }

  /**
   * ActionService comes from the main RestAdapter, so it shares that adapter with UserService and
   * ImagesService.
   */
  private GeneralActionsFragment injectGeneralActionsFragment(GeneralActionsFragment instance) {
    GeneralActionsFragment_MembersInjector.injectService(instance, provideActionServiceProvider.get());
    GeneralActionsFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private SocialActionsFragment injectSocialActionsFragment(SocialActionsFragment instance) {
    SocialActionsFragment_MembersInjector.injectService(instance, provideActionServiceProvider.get());
    SocialActionsFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private PhotoFragment injectPhotoFragment(PhotoFragment instance) {
    PhotoFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  /**
   * The ImagesService here is the same instance that PhotoUploadController and
   * ReportPhotoPresenter are built with.
   */
  private PhotoGalleryFragment injectPhotoGalleryFragment(PhotoGalleryFragment instance) {
    PhotoGalleryFragment_MembersInjector.injectService(instance, provideImagesServiceProvider.get());
    PhotoGalleryFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private CommentsFragment injectCommentsFragment(CommentsFragment instance) {
    CommentsFragment_MembersInjector.injectService(instance, provideUserServiceProvider.get());
    CommentsFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    CommentsFragment_MembersInjector.injectSession(instance, sessionControllerProvider.get());
    return instance;
  }

  private GigPhotosFragment injectGigPhotosFragment(GigPhotosFragment instance) {
    GigPhotosFragment_MembersInjector.injectService(instance, provideImagesServiceProvider.get());
    GigPhotosFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  /**
   * Of all these fields, only the RatingController is fresh per injection. Two GigsFragment
   * instances share every other dependency but get separate rating controllers.
   */
  private GigsFragment injectGigsFragment(GigsFragment instance) {
    GigsFragment_MembersInjector.injectService(instance, provideUserServiceProvider.get());
    GigsFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    GigsFragment_MembersInjector.injectSession(instance, sessionControllerProvider.get());
    GigsFragment_MembersInjector.injectRatingController(instance, getRatingController());
    GigsFragment_MembersInjector.injectPrefs(instance, userPreferencesProvider.get());
    return instance;
  }

  /**
   * The PhotoServiceController is new for each injection, while the ImagesService set just before
   * it is shared. The controller is also built from that same service instance.
   */
  private ManagerFragment injectManagerFragment(ManagerFragment instance) {
    ManagerFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    ManagerFragment_MembersInjector.injectService(instance, provideImagesServiceProvider.get());
    ManagerFragment_MembersInjector.injectController(instance, getPhotoServiceController());
    return instance;
  }

  private PremiumFragment injectPremiumFragment(PremiumFragment instance) {
    PremiumFragment_MembersInjector.injectService(instance, provideImagesServiceProvider.get());
    PremiumFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private PurchasedFragment injectPurchasedFragment(PurchasedFragment instance) {
    PurchasedFragment_MembersInjector.injectService(instance, provideImagesServiceProvider.get());
    PurchasedFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private SelectFragment injectSelectFragment(SelectFragment instance) {
    SelectFragment_MembersInjector.injectService(instance, provideImagesServiceProvider.get());
    SelectFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private FeaturedFragment injectFeaturedFragment(FeaturedFragment instance) {
    FeaturedFragment_MembersInjector.injectService(instance, provideUserServiceProvider.get());
    FeaturedFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    FeaturedFragment_MembersInjector.injectSession(instance, sessionControllerProvider.get());
    return instance;
  }

  private FollowingPhotosFragment injectFollowingPhotosFragment(FollowingPhotosFragment instance) {
    FollowingPhotosFragment_MembersInjector.injectService(instance, provideImagesServiceProvider.get());
    FollowingPhotosFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private LeaderboardFragment injectLeaderboardFragment(LeaderboardFragment instance) {
    LeaderboardFragment_MembersInjector.injectService(instance, provideUserServiceProvider.get());
    LeaderboardFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    LeaderboardFragment_MembersInjector.injectSession(instance, sessionControllerProvider.get());
    return instance;
  }

  /**
   * Gets both the SessionController and the cached PhotoUploadController. The upload controller is
   * the same object PermissionsFragment receives.
   */
  private ProfileEditFragment injectProfileEditFragment(ProfileEditFragment instance) {
    ProfileEditFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    ProfileEditFragment_MembersInjector.injectService(instance, provideUserServiceProvider.get());
    ProfileEditFragment_MembersInjector.injectController(instance, sessionControllerProvider.get());
    ProfileEditFragment_MembersInjector.injectPhotoUploadController(instance, provideControllerProvider.get());
    return instance;
  }

  private ProfilePhotosFragment injectProfilePhotosFragment(ProfilePhotosFragment instance) {
    ProfilePhotosFragment_MembersInjector.injectSession(instance, sessionControllerProvider.get());
    ProfilePhotosFragment_MembersInjector.injectService(instance, provideImagesServiceProvider.get());
    ProfilePhotosFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  /**
   * Shares the cached PhotoUploadController with ProfileEditFragment, so upload state held there
   * is visible to both fragments.
   */
  private PermissionsFragment injectPermissionsFragment(PermissionsFragment instance) {
    PermissionsFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    PermissionsFragment_MembersInjector.injectController(instance, provideControllerProvider.get());
    PermissionsFragment_MembersInjector.injectService(instance, provideImagesServiceProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectPrefs(instance, userPreferencesProvider.get());
    return instance;
  }

  /**
   * The receiver gets the shared UserPreferences. The first get() builds it from the AppModule
   * Context even if no activity has been injected yet.
   */
  private GcmBroadcastReceiver injectGcmBroadcastReceiver(GcmBroadcastReceiver instance) {
    GcmBroadcastReceiver_MembersInjector.injectPrefs(instance, userPreferencesProvider.get());
    return instance;
  }

  private ProfileLikedFragment injectProfileLikedFragment(ProfileLikedFragment instance) {
    ProfileLikedFragment_MembersInjector.injectService(instance, provideImagesServiceProvider.get());
    ProfileLikedFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  /**
   * Only the tracker is set. A subclass passed through this overload gets none of its own fields.
   */
  private BusActivity injectBusActivity(BusActivity instance) {
    BusActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Sets only the ActionService. SocialActionsFragment and GeneralActionsFragment also get Picasso
   * through their own overloads.
   */
  private ActionsTabFragment injectActionsTabFragment(ActionsTabFragment instance) {
    ActionsTabFragment_MembersInjector.injectService(instance, provideActionServiceProvider.get());
    return instance;
  }

  /**
   * Only appModule has a setter. The cache, analytics and rest modules are always
   * default-constructed by build().
   */
  public static final class Builder {
    private AppModule appModule;
    private CacheModule cacheModule;
    private AnalyticsModule analyticsModule;
    private RestModule restModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when appModule was never set. Each build() call returns a new
     * component with its own set of cached singletons, so two components never share instances.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (cacheModule == null) {
        this.cacheModule = new CacheModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * checkNotNull rejects a null module right away, at set time, rather than deferring the
     * failure to build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * A non-static inner class, so it reads the outer component's images service and EventBus
   * providers directly. Its image, reasons and presenter providers are cached per instance, so
   * every ReportPhotoFragment injected through one instance shares one presenter.
   */
  private final class ReportPhotoComponentImpl implements ReportPhotoPresenter.ReportPhotoComponent {
    private ReportPhotoPresenter.ReportPhotoModule reportPhotoModule;
    private Provider<Image> provideImageProvider;
    private Provider<Map<Integer, String>> provideReasonsProvider;
    private Provider<ReportPhotoPresenter> reportPhotoPresenterProvider;

    private ReportPhotoComponentImpl(ReportPhotoPresenter.ReportPhotoModule module) {
      initialize(module);
    }

    @SuppressWarnings("unchecked")
    private void initialize(ReportPhotoPresenter.ReportPhotoModule module) {
      // The module is null-checked and stored before any factory is created, because the three
      // factories below capture it.
      this.reportPhotoModule = Preconditions.checkNotNull(module);
      this.provideImageProvider = DoubleCheck.provider(ReportPhotoPresenter_ReportPhotoModule_ProvideImageFactory.create(reportPhotoModule));
      this.provideReasonsProvider = DoubleCheck.provider(ReportPhotoPresenter_ReportPhotoModule_ProvideReasonsFactory.create(reportPhotoModule));
      // Must come after the image and reasons providers are assigned, since the presenter factory
      // captures both along with the parent's images service and bus.
      this.reportPhotoPresenterProvider = DoubleCheck.provider(ReportPhotoPresenter_Factory.create(provideImageProvider, provideImagesServiceProvider, provideGlobalBusProvider, provideReasonsProvider));
    }

    @Override
    public void inject(ReportPhotoFragment fragment) {
      injectReportPhotoFragment(fragment);
    }

    private ReportPhotoFragment injectReportPhotoFragment(ReportPhotoFragment instance) {
      ReportPhotoFragment_MembersInjector.injectPresenter(instance, reportPhotoPresenterProvider.get());
      return instance;
    }
  }

  /**
   * The URL and listener are cached per subcomponent, but the presenter is not. Each injected
   * fragment gets its own PostRegistrationPresenter holding the same URL and listener.
   */
  private final class PostRegComponentImpl implements PostRegistrationPresenter.PostRegComponent {
    private PostRegistrationPresenter.PostRegistrationModule postRegistrationModule;
    private Provider<String> provideFacebookUrlProvider;
    private Provider<PostRegistrationPresenter.Listener> provideListenerProvider;

    private PostRegComponentImpl(PostRegistrationPresenter.PostRegistrationModule module) {
      initialize(module);
    }

    /**
     * Combines two module-cached values with three parent singletons: UserService, EventBus and
     * Gson.
     */
    private PostRegistrationPresenter getPostRegistrationPresenter() {
      return new PostRegistrationPresenter(provideFacebookUrlProvider.get(), provideUserServiceProvider.get(), provideGlobalBusProvider.get(), provideGsonProvider.get(), provideListenerProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(PostRegistrationPresenter.PostRegistrationModule module) {
      this.postRegistrationModule = Preconditions.checkNotNull(module);
      this.provideFacebookUrlProvider = DoubleCheck.provider(PostRegistrationPresenter_PostRegistrationModule_ProvideFacebookUrlFactory.create(postRegistrationModule));
      this.provideListenerProvider = DoubleCheck.provider(PostRegistrationPresenter_PostRegistrationModule_ProvideListenerFactory.create(postRegistrationModule));
    }

    @Override
    public void inject(PostRegistrationFragment fragment) {
      injectPostRegistrationFragment(fragment);
    }

    private PostRegistrationFragment injectPostRegistrationFragment(PostRegistrationFragment instance) {
      PostRegistrationFragment_MembersInjector.injectPresenter(instance, getPostRegistrationPresenter());
      PostRegistrationFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
      return instance;
    }
  }

  /**
   * Keeps no state. A new LoginPresenter is created for each injected fragment from the parent's
   * EventBus, AccountService and UserPreferences.
   */
  private final class LoginComponentImpl implements LoginPresenter.LoginComponent {
    private LoginComponentImpl(LoginPresenter.LoginModule module) {
    }

    private LoginPresenter getLoginPresenter() {
      return new LoginPresenter(provideGlobalBusProvider.get(), provideAccountServiceProvider.get(), userPreferencesProvider.get());
    }

    @Override
    public void inject(LoginFragment fragment) {
      injectLoginFragment(fragment);
    }

    private LoginFragment injectLoginFragment(LoginFragment instance) {
      LoginFragment_MembersInjector.injectPresenter(instance, getLoginPresenter());
      return instance;
    }
  }

  /**
   * Same shape as LoginComponentImpl: a new LandingPresenter for each injected fragment, built
   * from the same three parent singletons.
   */
  private final class LandingComponentImpl implements LandingPresenter.LandingComponent {
    private LandingComponentImpl(LandingPresenter.LandingModule module) {
    }

    private LandingPresenter getLandingPresenter() {
      return new LandingPresenter(provideGlobalBusProvider.get(), provideAccountServiceProvider.get(), userPreferencesProvider.get());
    }

    @Override
    public void inject(LandingFragment fragment) {
      injectLandingFragment(fragment);
    }

    private LandingFragment injectLandingFragment(LandingFragment instance) {
      LandingFragment_MembersInjector.injectPresenter(instance, getLandingPresenter());
      return instance;
    }
  }

  /**
   * Only the module is stored. The account and listener are pulled from it through the proxy
   * methods each time a presenter is built, so nothing is cached per subcomponent.
   */
  private final class FacebookComponentImpl implements FacebookLinkPresenter.FacebookComponent {
    private FacebookLinkPresenter.FacebookLinkModule facebookLinkModule;

    private FacebookComponentImpl(FacebookLinkPresenter.FacebookLinkModule module) {
      initialize(module);
    }

    private FacebookLinkPresenter getFacebookLinkPresenter() {
      // Argument order follows the presenter constructor: the module's account, then EventBus,
      // AccountService, UserPreferences, and finally the module's listener.
      return new FacebookLinkPresenter(FacebookLinkPresenter_FacebookLinkModule_ProvideAccountFactory.proxyProvideAccount(facebookLinkModule), provideGlobalBusProvider.get(), provideAccountServiceProvider.get(), userPreferencesProvider.get(), FacebookLinkPresenter_FacebookLinkModule_ProvideListenerFactory.proxyProvideListener(facebookLinkModule));
    }

    @SuppressWarnings("unchecked")
    private void initialize(FacebookLinkPresenter.FacebookLinkModule module) {
      this.facebookLinkModule = Preconditions.checkNotNull(module);
    }

    @Override
    public void inject(FacebookLinkFragment fragment) {
      injectFacebookLinkFragment(fragment);
    }

    private FacebookLinkFragment injectFacebookLinkFragment(FacebookLinkFragment instance) {
      FacebookLinkFragment_MembersInjector.injectPresenter(instance, getFacebookLinkPresenter());
      return instance;
    }
  }

  /**
   * Caches nothing beyond the module. Every getter calls the module again, so each injection
   * builds a fresh presenter, controller and menu handler.
   */
  private final class ProfileComponentImpl implements ProfilePresenter.ProfileComponent {
    private ProfilePresenter.ProfileModule profileModule;

    private ProfileComponentImpl(ProfilePresenter.ProfileModule module) {
      initialize(module);
    }

    /**
     * The module derives the profile id from the current SessionController. injectProfileFragment
     * calls this once for the fragment's user id, and getProfilePresenter calls it again, so the
     * module method runs twice per injection.
     */
    private Integer getNamedInteger() {
      return ProfilePresenter_ProfileModule_GetProfileIdFactory.proxyGetProfileId(profileModule, sessionControllerProvider.get());
    }

    private ProfilePresenter getProfilePresenter() {
      return new ProfilePresenter(provideGlobalBusProvider.get(), provideUserServiceProvider.get(), sessionControllerProvider.get(), getNamedInteger(), ProfilePresenter_ProfileModule_ProvideListenerFactory.proxyProvideListener(profileModule), ProfilePresenter_ProfileModule_ProvideArgsFactory.proxyProvideArgs(profileModule));
    }

    private ChoicePhotoController getChoicePhotoController() {
      // The ChoicePhotoController comes from the module with the shared SessionController, Context
      // and EventBus. Unlike the one in GigComponentImpl, it is not cached.
      return ProfilePresenter_ProfileModule_ProvideControllerFactory.proxyProvideController(profileModule, sessionControllerProvider.get(), provideContextProvider.get(), provideGlobalBusProvider.get());
    }

    private ToolbarMenuHandler getToolbarMenuHandler() {
      return ProfilePresenter_ProfileModule_ProvideMenuHandlerFactory.proxyProvideMenuHandler(profileModule, sessionControllerProvider.get(), provideUserServiceProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(ProfilePresenter.ProfileModule module) {
      this.profileModule = Preconditions.checkNotNull(module);
    }

    @Override
    public void inject(ProfileFragment fragment) {
      injectProfileFragment(fragment);
    }

    /**
     * The user id is set before the presenter, and the presenter's own id comes from a separate
     * call to the same module method. The Picasso instance set here is the shared one.
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      ProfileFragment_MembersInjector.injectUserId(instance, getNamedInteger());
      ProfileFragment_MembersInjector.injectPresenter(instance, getProfilePresenter());
      ProfileFragment_MembersInjector.injectController(instance, getChoicePhotoController());
      ProfileFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
      ProfileFragment_MembersInjector.injectMenuHandler(instance, getToolbarMenuHandler());
      return instance;
    }
  }

  /**
   * Caches the listener, arguments and ChoicePhotoController per subcomponent, but builds a new
   * GigDetailPresenter on each injection.
   */
  private final class GigComponentImpl implements GigDetailPresenter.GigComponent {
    private GigDetailPresenter.GigDetailModule gigDetailModule;
    private Provider<GigDetailPresenter.DetailListener> provideListenerProvider;
    private Provider<Bundle> provideArgumentsProvider;
    /**
     * Inside this class this name refers to the ChoicePhotoController provider below. The outer
     * PhotoUploadController provider is reachable only as
     * DaggerAppComponent.this.provideControllerProvider.
     */
    private Provider<ChoicePhotoController> provideControllerProvider;

    private GigComponentImpl(GigDetailPresenter.GigDetailModule module) {
      initialize(module);
    }

    private GigDetailPresenter getGigDetailPresenter() {
      // The ReadBriefController is the parent's cached instance, so it is shared across every gig
      // subcomponent. The listener and arguments are cached per subcomponent.
      return new GigDetailPresenter(provideGlobalBusProvider.get(), provideUserServiceProvider.get(), readBriefControllerProvider.get(), provideListenerProvider.get(), provideArgumentsProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(GigDetailPresenter.GigDetailModule module) {
      this.gigDetailModule = Preconditions.checkNotNull(module);
      this.provideListenerProvider = DoubleCheck.provider(GigDetailPresenter_GigDetailModule_ProvideListenerFactory.create(gigDetailModule));
      this.provideArgumentsProvider = DoubleCheck.provider(GigDetailPresenter_GigDetailModule_ProvideArgumentsFactory.create(gigDetailModule));
      // The factory captures the parent's Context and EventBus providers along with the module, so
      // the controller is built on the first injection and then reused by that subcomponent.
      this.provideControllerProvider = DoubleCheck.provider(GigDetailPresenter_GigDetailModule_ProvideControllerFactory.create(gigDetailModule, provideContextProvider, provideGlobalBusProvider));
    }

    @Override
    public void inject(GigDetailFragment fragment) {
      injectGigDetailFragment(fragment);
    }

    /**
     * Picasso is set first, then a freshly built presenter, then the cached controller. All three
     * are independent, so this order does not affect the values.
     */
    private GigDetailFragment injectGigDetailFragment(GigDetailFragment instance) {
      GigDetailFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
      GigDetailFragment_MembersInjector.injectPresenter(instance, getGigDetailPresenter());
      GigDetailFragment_MembersInjector.injectController(instance, provideControllerProvider.get());
      return instance;
    }
  }

  /**
   * Stores only the module. Every injection builds a new PnRegistrationController from fresh
   * module calls plus the parent's shared singletons.
   */
  private final class PushNotificationsComponentImpl implements PnRegistrationController.PushNotificationsComponent {
    private PnRegistrationController.PushNotificationsModule pushNotificationsModule;

    private PushNotificationsComponentImpl(PnRegistrationController.PushNotificationsModule module) {
      initialize(module);
    }

    /**
     * Called once per controller build; the module receives the shared Context each time.
     */
    private GoogleCloudMessaging getGoogleCloudMessaging() {
      return PnRegistrationController_PushNotificationsModule_ProvideGcmFactory.proxyProvideGcm(pushNotificationsModule, provideContextProvider.get());
    }

    private ContentResolver getContentResolver() {
      return PnRegistrationController_PushNotificationsModule_ProvideContentResolverFactory.proxyProvideContentResolver(pushNotificationsModule, provideContextProvider.get());
    }

    /**
     * The project-number string is read from the module with the shared Context, again on each
     * controller build.
     */
    private String getString() {
      return PnRegistrationController_PushNotificationsModule_ProvideProjectNumberFactory.proxyProvideProjectNumber(pushNotificationsModule, provideContextProvider.get());
    }

    private PnRegistrationController getPnRegistrationController() {
      // Argument order must match the controller's constructor: Context, UserPreferences,
      // UserService, the GCM instance, ContentResolver, EventBus, and the project-number string.
      return new PnRegistrationController(provideContextProvider.get(), userPreferencesProvider.get(), provideUserServiceProvider.get(), getGoogleCloudMessaging(), getContentResolver(), provideGlobalBusProvider.get(), getString());
    }

    @SuppressWarnings("unchecked")
    private void initialize(PnRegistrationController.PushNotificationsModule module) {
      this.pushNotificationsModule = Preconditions.checkNotNull(module);
    }

    @Override
    public void inject(PnRegisterIntentService intentService) {
      injectPnRegisterIntentService(intentService);
    }

    /**
     * Sets only the controller. A second injection through the same subcomponent replaces it with
     * another newly built controller.
     */
    private PnRegisterIntentService injectPnRegisterIntentService(PnRegisterIntentService instance) {
      PnRegisterIntentService_MembersInjector.injectController(instance, getPnRegistrationController());
      return instance;
    }
  }
}
