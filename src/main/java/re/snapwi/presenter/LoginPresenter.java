/*
 * Drives the login screen. login shows a progress view and closes the keyboard through the event
 * bus, then attemptLogin stores the credentials and starts an asynchronous token request whose
 * callback posts a sticky LoginResponseEvent. The presenter handles that event on the main thread,
 * and only while registered between onResume and onPause: it removes the event, dismisses the
 * progress view, and either marks the user as authorized or shows an error toast. Static helpers
 * decide whether the login button is enabled and whether an editor send action should submit.
 */
package re.snapwi.presenter;

import android.widget.Button;

import dagger.Module;
import dagger.Subcomponent;

import de.greenrobot.event.EventBus;

import re.snapwi.android.R;
import re.snapwi.cache.UserPreferences;
import re.snapwi.event.CloseKeyboardEvent;
import re.snapwi.event.LoginResponseEvent;
import re.snapwi.event.ShowProgressFragmentEvent;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.io.LoginToken;
import re.snapwi.rest.AccountService;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.landing.LoginFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.UserInputUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginPresenter {

    EventBus bus;
    UserPreferences prefs;
    AccountService service;

    public LoginPresenter(EventBus bus, AccountService service, UserPreferences prefs) {
        this.bus = bus;
        this.service = service;
        this.prefs = prefs;
    }

    public void onResume() {
        // Sticky registration delivers any sticky event the bus still holds, so a login response
        // kept as a sticky event while paused is handled on resume.
        bus.registerSticky(this);
    }

    public void onPause() {
        bus.unregister(this);
    }

    public void login(String username, String password) {
        bus.post(new ShowProgressFragmentEvent(R.string.logging_in));
        bus.post(new CloseKeyboardEvent());
        attemptLogin(username, password, service, prefs);
    }

    /**
     * Static, so it works only from its arguments. The credentials are saved to preferences before
     * the request starts. Both callback outcomes are posted as a sticky LoginResponseEvent, so the
     * result is not lost when no subscriber is registered.
     */
    static void attemptLogin(final String username, final String password,
                             final AccountService service,
                             final UserPreferences preferences) {
        preferences.saveAttemptLogin(username, password);

        Callback<LoginToken> callback = new Callback<LoginToken>() {
            @Override
            public void success(LoginToken loginToken, Response response) {
               Bus.postSticky(new LoginResponseEvent(loginToken, response));
            }

            @Override
            public void failure(RetrofitError error) {
                Bus.postSticky(new LoginResponseEvent(error));
            }
        };

        service.getLoginToken(callback);
    }

    public void forgotPassword() {
        bus.post(new ShowForgotPasswordViewEvent());
    }

    /**
     * Removing the event first stops registerSticky from delivering it again. The dismiss event is
     * posted sticky so a progress view that is not yet listening still receives it.
     * SuccessfulLoginEvent is posted only when there is no auth error and setUserAsAuthorized
     * returns true; both failure paths show the same toast.
     */
    public void onEventMainThread(LoginResponseEvent event) {
        bus.removeStickyEvent(event);
        bus.postSticky(new ProgressFragment.DismissEvent());

        if (event.hasAuthError()) {
            bus.post(new ShowToastEvent(R.string.unable_to_login_message));
        } else {
            if (prefs.setUserAsAuthorized()) {
                bus.post(new SuccessfulLoginEvent());
            } else {
                bus.post(new ShowToastEvent(R.string.unable_to_login_message));
            }
        }
    }

    public static void setButtonStateOnTextChange(Button loginButton, String username, String password) {
        boolean enableButton = isValidLogin(username, password);
        loginButton.setEnabled(enableButton);
    }
    /**
     * Both strings must be non-empty; for example "a" and "" gives false, which disables the
     * button.
     */
    public static boolean isValidLogin(String username, String password ) {
        return !username.isEmpty() && !password.isEmpty();
    }

    /**
     * Returns true only when the key is a send action and both fields are filled, and in that case
     * it starts the login. Returning false leaves the key press to the caller's default handling.
     */
    public boolean handleActionSendKeyPress(int actionId,
                                            String username, String password) {
        if (!UserInputUtils.isSendActionKey(actionId) || !isValidLogin(username, password)) {
            return false;
        }

        login(username, password);
        return true;
    }

    public static class SuccessfulLoginEvent {}
    public static class ShowForgotPasswordViewEvent {}

    @Module
    public static class LoginModule {
    }

    @Subcomponent(
            modules = LoginModule.class
    )
    public interface LoginComponent {
        void inject(LoginFragment fragment);
    }

}
