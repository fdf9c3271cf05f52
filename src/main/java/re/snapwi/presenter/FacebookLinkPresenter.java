/*
 * Drives a screen that either links a Facebook identity to an existing account or registers a new
 * account seeded from Facebook data. processAccount picks the path from the account's flag and
 * starts network calls; their results come back as bus events, handled by the onEventMainThread
 * methods while the presenter is registered between onResume and onPause. Linking takes two round
 * trips: a LoginResponseEvent without an auth error triggers associateFacebook, and the resulting
 * FacebookLinkEvent marks the user authorized. Registration ends in the RegistrationEvent handler,
 * which saves the credentials it reads from the listener.
 */
package re.snapwi.presenter;

import android.net.Uri;

import com.facebook.Profile;

import de.greenrobot.event.EventBus;

import re.snapwi.android.R;
import re.snapwi.cache.UserPreferences;
import re.snapwi.event.CloseKeyboardEvent;
import re.snapwi.event.LoginResponseEvent;
import re.snapwi.event.RegistrationEvent;
import re.snapwi.event.ShowProgressFragmentEvent;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.io.AccountResponse;
import re.snapwi.io.CreateAccount;
import re.snapwi.io.FacebookLink;
import re.snapwi.io.ResultResponse;
import re.snapwi.rest.AccountService;
import re.snapwi.ui.LandingActivity;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.landing.FacebookLinkFragment;
import re.snapwi.ui.landing.RegistrationFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.FBUtils;
import re.snapwi.util.RestUtils;

import retrofit.RetrofitError;

public class FacebookLinkPresenter
{
    private final EventBus bus;
    private final AccountService service;
    private final UserPreferences prefs;

    /**
     * Supplies the Facebook id and access token used for linking, and the flag that chooses
     * between linking and registering.
     */
    private FBUtils.FBAccount account;
    /**
     * Read only after a successful registration, so at that point it must still return the values
     * entered in the form.
     */
    private final FBLinkListener listener;

    public FacebookLinkPresenter(FBUtils.FBAccount account, EventBus bus, AccountService service, UserPreferences prefs, FBLinkListener listener)
    {
        this.bus = bus;
        this.service = service;
        this.prefs = prefs;
        this.account = account;
        this.listener = listener;
    }

    public void onResume()
    {
        // Sticky registration delivers a result event posted while the presenter was paused, so a
        // reply that arrives during a pause is handled on resume.
        bus.registerSticky(this);
    }

    public void onPause()
    {
        bus.unregister(this);
    }

    public void forgotPassword()
    {
        bus.post(new LoginPresenter.ShowForgotPasswordViewEvent());
    }

    public void processAccount(String email, String password)
    {
        bus.post(new CloseKeyboardEvent());

        // Linking logs in with the entered credentials first; the Facebook association is
        // requested only once the login response reaches the LoginResponseEvent handler.
        if (account.userWantsAccountLinked())
        {
            bus.post(new ShowProgressFragmentEvent(R.string.linking_facebook_account));
            LoginPresenter.attemptLogin(email, password, service, prefs);
        }
        else
        {
            bus.post(new ShowProgressFragmentEvent(R.string.registering_account));
            // The new account starts from the Facebook data and then takes the entered email as
            // its username.
            CreateAccount newAccount = FBUtils.newAccount(this.account);
            newAccount.username(email)
                      .password(password);

            service.createAccount(newAccount, RestUtils.getAccountResponseCallback());
        }
    }

    public void onEventMainThread(RegistrationEvent event)
    {
        // Removing the sticky event first stops it from being delivered again on the next
        // registerSticky.
        Bus.removeStickyEvent(event);
        // Posted sticky so a progress view that is not yet listening still receives the dismiss.
        Bus.postSticky(new ProgressFragment.DismissEvent());

        if (event.hasNetworkError())
        {
            Bus.post(new ShowToastEvent(R.string.unable_to_register));
        }
        else
        {
            AccountResponse response = event.getResponse();

            if (response.hasError())
            {
                Bus.post(new ShowToastEvent(response.getError()));
            }
            else
            {
                // The credentials come from the listener because this handler receives only the
                // event, not processAccount's arguments.
                prefs.saveLogin(listener.getUsername(), listener.getPassword());

                // Asks for the current Facebook profile's picture at 200 by 200 for the
                // post-registration view.
                Uri profilePictureUri = Profile.getCurrentProfile().getProfilePictureUri(200, 200);
                Bus.post(new LandingActivity.ShowPostRegistrationViewEvent(profilePictureUri.toString()));
            }
        }
    }

    public void onEventMainThread(LoginResponseEvent event)
    {
        bus.removeStickyEvent(event);
        bus.postSticky(new ProgressFragment.DismissEvent());

        // Only an auth error stops here; any other login outcome goes on to associate the Facebook
        // id and token with the logged-in account.
        if (event.hasAuthError())
        {
            bus.post(new ShowToastEvent(R.string.unable_to_link_fb_account));
            bus.post(new ProgressFragment.DismissEvent());
        }
        else
        {
            FacebookLink link = new FacebookLink(account.getId(), account.getAccessToken());
            service.associateFacebook(link, FBUtils.getLinkAccountCallback());
        }
    }

    public void onEventMainThread(FacebookLinkEvent event)
    {
        bus.removeStickyEvent(event);
        bus.post(new ProgressFragment.DismissEvent());

        if (event.hasError())
        {
            bus.post(new ShowToastEvent(R.string.unable_to_link_fb_account));
        }
        else
        {
            // Authorization is recorded before SuccessfulLoginEvent is posted, so its receivers
            // already see the user as logged in.
            prefs.setUserAsAuthorized();
            bus.post(new LoginPresenter.SuccessfulLoginEvent());
        }
    }

    public void showTermsOfService()
    {
        bus.post(new RegistrationFragment.ShowTermsOfServiceEvent());
    }

    /**
     * Holds the per-screen account and listener so that injection can supply them.
     */
    public static class FacebookLinkModule
    {
        FBUtils.FBAccount account;
        FBLinkListener listener;

        public FacebookLinkModule(FBUtils.FBAccount account, FBLinkListener listener)
        {
            this.account = account;
            this.listener = listener;
        }

        public FBUtils.FBAccount provideAccount()
        {
            return account;
        }

        FBLinkListener provideListener()
        {
            return listener;
        }
    }

    //@formatter:off
    public interface FacebookComponent { void inject(FacebookLinkFragment fragment); }

    public interface FBLinkListener
    {
        String getUsername();
        String getPassword();
    }

    /**
     * Carries the outcome of the link request; each constructor sets only one of the two fields.
     */
    public static class FacebookLinkEvent
    {
        ResultResponse resultResponse;
        RetrofitError error;

        public FacebookLinkEvent(ResultResponse resultResponse)
        {
            this.resultResponse = resultResponse;
        }

        public FacebookLinkEvent(RetrofitError error)
        {
            this.error = error;
        }

        public boolean hasError()
        {
            // A transport error always counts as a failure, while a response counts only when
            // present and not successful; an event built with a null response therefore reports no
            // error.
            return error != null || (resultResponse != null && !resultResponse.isSuccessful());
        }
    }
}
