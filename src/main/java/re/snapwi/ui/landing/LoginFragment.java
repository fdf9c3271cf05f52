/*
 * Shows the username and password login form and passes every action to a LoginPresenter. The
 * presenter is injected in onAttach from a subcomponent with a LoginModule. The login button's
 * enabled state is recomputed by LoginPresenter.setButtonStateOnTextChange when the view is built
 * and after every edit to either field. Clicks on login and forgot-password, and the keyboard
 * action on the password field, each go to the presenter. The presenter is resumed and paused
 * along with the fragment.
 */
package re.snapwi.ui.landing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.presenter.LoginPresenter;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UserInputUtils;

public class LoginFragment extends Fragment implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener {

    AutoCompleteTextView usernameEditText;
    EditText passwordEditText;
    Button loginButton;

    @Inject LoginPresenter presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        App app = (App)activity.getApplication();
        app.component().plus(new LoginPresenter.LoginModule()).inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.landingToolbar);
        toolbar.setNavigationOnClickListener(UserInputUtils.getPopBackstackListener());
        view.findViewById(R.id.forgotPasswordTextView).setOnClickListener(this);

        usernameEditText = (AutoCompleteTextView) view.findViewById(R.id.usernameEditText);
        passwordEditText = (EditText) view.findViewById(R.id.passwordEditText);
        loginButton = (Button) view.findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);

        // Only the username field gets email suggestions.
        UserInputUtils.setEmailSuggestionAdapter(getActivity(), usernameEditText);
        usernameEditText.addTextChangedListener(this);
        passwordEditText.addTextChangedListener(this);
        // Only the password field reports editor actions, so the send key works from the last
        // field.
        passwordEditText.setOnEditorActionListener(this);

        // Sets the starting enabled state, since the text watchers react only to changes.
        LoginPresenter.setButtonStateOnTextChange(loginButton, getUsername(), getPassword());

        return view;
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginButton:
                presenter.login(getUsername(), getPassword());
                break;
            case R.id.forgotPasswordTextView:
                presenter.forgotPassword();
                break;
            default:
                break;
        }
    }

    @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The presenter decides whether the action is a send it handles, and its return value
        // tells the framework whether the action was consumed.
        return presenter.handleActionSendKeyPress(actionId, getUsername(), getPassword());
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

    private String getUsername() {
        return UiUtils.getText(usernameEditText);
    }

    private String getPassword() {
        return UiUtils.getText(passwordEditText);
    }

    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // required override
    }

    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs after any edit to either field, so the button always reflects both current values.
        LoginPresenter.setButtonStateOnTextChange(loginButton, getUsername(), getPassword());
    }

    @Override public void afterTextChanged(final Editable editable) {
        // required override
    }
}
