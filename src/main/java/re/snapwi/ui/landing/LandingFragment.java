/*
 * Serves as the entry screen, offering Facebook login, a route to the login form and a route to
 * registration. The Facebook LoginButton gets its read permissions from FBUtils and is bound to
 * this fragment. It reports through a CallbackManager created in onAttach. onActivityResult
 * forwards results to that manager, and this is how the login outcome reaches onSuccess or
 * onError. On success the access token goes to the presenter to fetch the email. An error clears
 * the session and shows a toast, and a cancel does nothing.
 */
package re.snapwi.ui.landing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.presenter.LandingPresenter;
import re.snapwi.util.FBUtils;

public class LandingFragment extends Fragment implements View.OnClickListener, FacebookCallback<LoginResult> {
    @Inject LandingPresenter presenter;
    /**
     * Created in onAttach so it exists before onCreateView registers the login button with it.
     */
    CallbackManager callbackManager;
    LoginButton loginButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        App app = (App)activity.getApplication();
        app.component().plus(new LandingPresenter.LandingModule()).inject(this);
        callbackManager = CallbackManager.Factory.create();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landing, container, false);

        loginButton = (LoginButton) view.findViewById(R.id.fbLoginButton);
        loginButton.setReadPermissions(FBUtils.getDataPermissions());
        // Binds the button to this fragment, so the Facebook login result arrives in this
        // fragment's onActivityResult.
        loginButton.setFragment(this);
        loginButton.registerCallback(callbackManager, this);

        view.findViewById(R.id.sendToLoginbutton).setOnClickListener(this);
        view.findViewById(R.id.registerButton).setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Hands the result to the Facebook callback manager, which then calls onSuccess, onCancel
        // or onError below.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendToLoginbutton:
                presenter.showLogin();
                break;
            case R.id.registerButton:
                presenter.showRegistration();
                break;
        }
    }

    @Override public void onSuccess(LoginResult loginResult) {
        // Only the access token is passed on; the presenter fetches the email from the Graph API
        // asynchronously.
        presenter.getEmailFromGraphApiAsync(loginResult.getAccessToken());
    }

    /**
     * Cancelling the Facebook dialog leaves the screen as it is.
     */
    @Override public void onCancel() {
        // required override
    }

    @Override public void onError(FacebookException error) {
        presenter.clearFbSessionAndShowErrorToast();
    }
}
