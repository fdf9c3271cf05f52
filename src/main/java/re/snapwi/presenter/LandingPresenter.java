/*
 * Signs a user in through Facebook in three asynchronous steps chained by bus events.
 * getEmailFromGraphApiAsync shows progress and asks the Graph API for profile fields, and its
 * result returns as a sticky GraphResponseEvent handled while the presenter is registered. That
 * handler extracts the email and waits for a Facebook Profile if none is loaded yet.
 * validateFbAccountAsync then records the attempt and asks the server for the user's info.
 * Depending on the reply, the user is logged in, shown an error with the session cleared, or sent
 * to the link screen with an FBAccount.
 */
package re.snapwi.presenter;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import re.snapwi.android.R;
import re.snapwi.cache.UserPreferences;
import re.snapwi.event.ShowProgressFragmentEvent;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.io.MyInfoResponse;
import re.snapwi.rest.AccountService;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.landing.LandingFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.FBUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LandingPresenter
{
        private EventBus bus;
        private AccountService service;
        /**
         * Kept in a field so that the anonymous tracker can stop itself after its first callback.
         */
        private ProfileTracker mProfileTracker;
        private UserPreferences prefs;

        public LandingPresenter(EventBus bus, AccountService service, UserPreferences prefs)
        {
            this.bus = bus;
            this.service = service;
            this.prefs = prefs;
        }

        public void onResume()
        {
            bus.registerSticky(this);
        }

        public void onPause()
        {
            bus.unregister(this);
        }

        /////////////////////////////////////
        // Validate FB Token
        /////////////////////////////////////
        public void getEmailFromGraphApiAsync(AccessToken accessToken)
        {
            // Posted sticky so the progress view appears even if it registers after this call.
            bus.postSticky(new ShowProgressFragmentEvent(R.string.checking_fb_credentials));

            GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback()
            {
                @Override
                public void onCompleted(JSONObject user, GraphResponse response)
                {
                    // The callback runs outside the presenter's lifecycle, so the result is posted
                    // sticky; if the presenter is paused, it receives the result on the next
                    // onResume.
                    Bus.postSticky(new FBUtils.GraphResponseEvent(response));
                }
            });

            Bundle parameters = new Bundle();
            // Names the profile fields to return; the email is read from this response in the
            // GraphResponseEvent handler.
            parameters.putString("fields", "id,name,email,first_name,last_name");
            request.setParameters(parameters);
            request.executeAsync();
        }

        private void validateFbAccountAsync(final Profile user, final String email)
        {
            final String id = user.getId();
            final String fbToken = FBUtils.getSessionToken();

            // The id and token are saved as an attempted login before the request, and both error
            // paths below clear them again.
            prefs.saveAttemptLogin(id, fbToken);

            service.getMyInfo("2.5.3", "1671", new Callback<MyInfoResponse>()
            {
                @Override
                public void success(MyInfoResponse myInfoResponse, Response response)
                {
                    Bus.post(new ProgressFragment.DismissEvent());

                    // A successful reply logs the user in. An error reply clears the Facebook
                    // session and the saved attempt. Any other reply opens the link screen with
                    // the email and hasEmail flag the server returned.
                    if (myInfoResponse.isSuccessful())
                    {
                        prefs.setUserAsAuthorized();
                        Bus.post(new LoginPresenter.SuccessfulLoginEvent());
                    }
                    else if (myInfoResponse.hasError())
                    {
                        Bus.post(new ShowToastEvent(R.string.unable_to_connect_through_fb));
                        FBUtils.clearSession();
                        prefs.clearAttemptLogin();
                    }
                    else
                    {
                        boolean hasEmail = myInfoResponse.hasEmail();
                        FBUtils.FBAccount account = FBUtils.toAccount(user, fbToken, myInfoResponse.getEmail(), hasEmail);
                        Bus.post(new FBUtils.ShowFacebookLinkViewEvent(account));
                    }
                }

                @Override
                public void failure(RetrofitError error)
                {
                    Bus.post(new ProgressFragment.DismissEvent());

                    // An HTTP error reply still leads to the link screen, using the Graph API
                    // email and hasEmail false; every other failure kind clears the session and
                    // the attempt, as an error reply does.
                    if (error.getKind() == RetrofitError.Kind.HTTP)
                    {
                        FBUtils.FBAccount account = FBUtils.toAccount(user, fbToken, email, false);
                        Bus.post(new FBUtils.ShowFacebookLinkViewEvent(account));
                    }
                    else
                    {
                        Bus.post(new ShowToastEvent(R.string.unable_to_connect_through_fb));
                        FBUtils.clearSession();
                        prefs.clearAttemptLogin();
                    }
                }
            });
        }

        public void onEventMainThread(FBUtils.GraphResponseEvent event)
        {
            bus.removeStickyEvent(event);

            if (event.hasError())
            {
                clearFbSessionAndShowErrorToast();
            }
            else
            {
                final String email = FBUtils.getEmailFromResponse(event.getResponse());

                // Without an email no validation is started, and the Facebook session is left in
                // place.
                if (email == null)
                {
                    bus.post(new ProgressFragment.DismissEvent());
                    bus.post(new ShowToastEvent(R.string.unable_to_connect_no_fb_email));
                }
                else if (Profile.getCurrentProfile() == null)
                {
                    mProfileTracker = new ProfileTracker()
                    {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile)
                        {
                            validateFbAccountAsync(newProfile, email);
                            mProfileTracker.stopTracking();
                        }
                    };
                }
                else
                {
                    validateFbAccountAsync(Profile.getCurrentProfile(), email);
                }
            }
        }

        /**
         * Unlike the missing-email path, this also clears the Facebook session before dismissing
         * progress and showing the toast.
         */
        public void clearFbSessionAndShowErrorToast()
        {
            FBUtils.clearSession();
            bus.post(new ProgressFragment.DismissEvent());
            bus.post(new ShowToastEvent(R.string.unable_to_connect_through_fb));
        }

        //////////////////////////////////////////
        // Various view presenter event methods
        //////////////////////////////////////////
        public void showLogin()
        {
            bus.post(new ShowLoginViewEvent());
        }

        public void showRegistration()
        {
            bus.post(new ShowRegistrationViewEvent());
        }

        public static class LandingModule { }

        //@formatter:off
        public interface LandingComponent
        {
            void inject(LandingFragment fragment);
        }

        public static class ShowLoginViewEvent {}
        public static class ShowRegistrationViewEvent {}
}
