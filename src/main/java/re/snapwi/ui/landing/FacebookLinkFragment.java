/*
 * Shows the form that follows a Facebook login, in one of two modes chosen in onAttach from the
 * account's userWantsAccountLinked flag. In linking mode the username hint shows the Facebook
 * email, the button links the account, and the secondary text opens forgot-password. In sign-up
 * mode the hint reads username, the button signs up, and the secondary text shows terms of
 * service. onAttach injects a presenter built with the account and this fragment as its listener,
 * so the presenter can call back through getUsername and getPassword. The button's state is
 * recomputed from both fields on every text change.
 */
package re.snapwi.ui.landing;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.presenter.FacebookLinkPresenter;
import re.snapwi.presenter.LoginPresenter;
import re.snapwi.util.FBUtils;
import re.snapwi.util.UiUtils;

public class FacebookLinkFragment extends Fragment implements TextWatcher, View.OnClickListener,
        FacebookLinkPresenter.FBLinkListener {
    public static final String TAG = FacebookLinkFragment.class.getName();

    /**
     * Set in onAttach, which runs before onCreateView, so the view setup and onClick both see the
     * chosen mode.
     */
    boolean isLinking;
    String email;
    Button loginButton;
    EditText usernameEditText, passwordEditText;

    @Inject FacebookLinkPresenter presenter;

    /**
     * Stores the account under "FacebookAccount", the same key onAttach reads.
     */
    public static Fragment instance(FBUtils.FBAccount facebookAccount) {
        Bundle extras = new Bundle();
        extras.putParcelable("FacebookAccount", facebookAccount);
        Fragment facebookLinkFragment = new FacebookLinkFragment();
        facebookLinkFragment.setArguments(extras);
        return facebookLinkFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle extras = getArguments();
        // Expects arguments built by instance; the account read here drives both the mode and the
        // injection below.
        FBUtils.FBAccount facebookAccount = extras.getParcelable("FacebookAccount");
        isLinking = facebookAccount.userWantsAccountLinked();
        email = facebookAccount.getEmail();
        App app = (App)activity.getApplication();
        // A subcomponent module receives the account and this listener, and the presenter is
        // injected from it before any view exists.
        app.component().plus(new FacebookLinkPresenter.FacebookLinkModule(facebookAccount, this)).inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facebook_link, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.landingToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Leaving by the navigation button clears the Facebook linking session before
                // popping back, so the pending link is abandoned.
                FBUtils.clearFacebookLinkingSession();
                getFragmentManager().popBackStack();
            }
        });

        TextView statusTextView = (TextView) view.findViewById(R.id.fbAccountStatusTextView);

        TextView forgotPasswordTextView = (TextView) view.findViewById(R.id.forgotPasswordTextView);
        forgotPasswordTextView.setOnClickListener(this);

        TextInputLayout usernameHint = (TextInputLayout) view.findViewById(R.id.usernameTextInputLayout);
        usernameEditText = (EditText) view.findViewById(R.id.usernameEditText);
        passwordEditText = (EditText) view.findViewById(R.id.passwordEditText);
        loginButton = (Button) view.findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);

        usernameEditText.addTextChangedListener(this);
        passwordEditText.addTextChangedListener(this);

        if (isLinking) {
            usernameHint.setHint(email);
            loginButton.setText(R.string.link_account);
        } else {
            usernameHint.setHint(getString(R.string.username));
            loginButton.setText(R.string.sign_up);
            statusTextView.setText(R.string.sign_up_using_facebook);
            // In sign-up mode the forgot-password text view is reused for terms of service text,
            // and onClick branches on isLinking to match.
            forgotPasswordTextView.setText(UiUtils.getTosSpannableText(getResources()));
        }

        // Sets the starting enabled state, because the text watchers fire only when the text
        // changes.
        LoginPresenter.setButtonStateOnTextChange(loginButton, getUsername(), getPassword());

        return view;
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginButton:
                presenter.processAccount(getUsername(), getPassword());
                break;
            case R.id.forgotPasswordTextView:
                // The same view opens forgot-password when linking and the terms of service when
                // signing up, following the labels set in onCreateView.
                if (isLinking) {
                    presenter.forgotPassword();
                } else {
                    presenter.showTermsOfService();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        // The presenter is paused before super.onPause, the reverse of the order used in onResume.
        presenter.onPause();
        super.onPause();
    }

    /**
     * Part of FBLinkListener, so the presenter can read the current field values itself.
     */
    @Override public String getUsername() {
        return UiUtils.getText(usernameEditText);
    }

    @Override public String getPassword() {
        return UiUtils.getText(passwordEditText);
    }

    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // required override
    }

    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs after each edit in either field, so the button reflects both current values.
        LoginPresenter.setButtonStateOnTextChange(loginButton, getUsername(), getPassword());
    }

    @Override public void afterTextChanged(Editable editable) {
        // required override
    }
}
