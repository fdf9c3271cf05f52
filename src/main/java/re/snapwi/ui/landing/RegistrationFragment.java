/*
 * Registration form with five text fields whose sign-up button stays enabled only while every
 * trimmed value is non-empty. Submitting closes the keyboard, shows a progress screen over the bus
 * and sends a CreateAccount to the injected AccountService. The outcome is handled on the main
 * thread as a RegistrationEvent. That handler removes the sticky event, dismisses the progress
 * screen, and then either shows a toast or saves the login and asks the activity to show the
 * post-registration view.
 */
package re.snapwi.ui.landing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.cache.UserPreferences;
import re.snapwi.event.CloseKeyboardEvent;
import re.snapwi.event.RegistrationEvent;
import re.snapwi.event.ShowProgressFragmentEvent;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.io.AccountResponse;
import re.snapwi.io.CreateAccount;
import re.snapwi.rest.AccountService;
import re.snapwi.ui.LandingActivity;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.StickyBusFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.RestUtils;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UserInputUtils;

public class RegistrationFragment extends StickyBusFragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    private EditText username;
    private EditText firstName;
    private EditText lastName;
    private AutoCompleteTextView email;
    private EditText password;
    private Button signUpButton;
    /**
     * Package-private so the members injector can assign them; both are set during onAttach.
     */
    AccountService service;
    UserPreferences preferences;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
    }

    @SuppressWarnings({"ConstantConditions", "RedundantCast"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, parent, false);


        ((Toolbar) view.findViewById(R.id.landingToolbar)).setNavigationOnClickListener(UserInputUtils.getPopBackstackListener());

        firstName = (EditText) view.findViewById(R.id.firstNameEditText);
        lastName = (EditText) view.findViewById(R.id.lastNameEditText);
        email = (AutoCompleteTextView) view.findViewById(R.id.registerEmailEditText);
        username = (EditText) view.findViewById(R.id.registerUsernameEditText);
        password = (EditText) view.findViewById(R.id.registerPasswordEditText);

        UserInputUtils.setEmailSuggestionAdapter(getActivity(), email);

        firstName.addTextChangedListener(this);
        lastName.addTextChangedListener(this);
        email.addTextChangedListener(this);
        username.addTextChangedListener(this);
        password.addTextChangedListener(this);

        password.setOnEditorActionListener(this);

        signUpButton = (Button) view.findViewById(R.id.signUpButton);
        signUpButton.setOnClickListener(this);
        // Set here because the text watchers fire only on later edits; with all fields empty the
        // button starts disabled.
        signUpButton.setEnabled(areFieldsValid());

        TextView tosTextView = (TextView) view.findViewById(R.id.tosTextView);
        tosTextView.setOnClickListener(this);
        tosTextView.setText(UiUtils.getTosSpannableText(getResources()));

        return view;
    }

    /*
     * Click listener implementation
     */

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.signUpButton) {
            register();
        } else if (viewId == R.id.tosTextView) {
            // Only posts the event; showing the terms is left to whatever subscribes to
            // ShowTermsOfServiceEvent.
            Bus.post(new ShowTermsOfServiceEvent());
        }
    }

    /**
     * Does not check the fields itself; callers reach it only through the enabled button or the
     * guarded editor action. The keyboard is closed and the progress screen shown before the
     * request goes out.
     */
    private void register() {
        Bus.post(new CloseKeyboardEvent());
        Bus.post(new ShowProgressFragmentEvent(R.string.registering_account));
        CreateAccount createAccount = new CreateAccount()
                .email(getEmail())
                .firstName(getFirstName())
                .lastName(getLastName())
                .username(getUsername())
                .password(getPassword());
        // No result is read here; the screen reacts when a RegistrationEvent reaches
        // onEventMainThread.
        service.createAccount(createAccount, RestUtils.getAccountResponseCallback());
    }

    public void onEventMainThread(RegistrationEvent registrationEvent) {
        // Removing the sticky event first stops it from being delivered again to a later
        // subscriber.
        Bus.removeStickyEvent(registrationEvent);
        // Posted sticky so the progress fragment still receives the dismissal if it subscribes
        // after this point.
        Bus.postSticky(new ProgressFragment.DismissEvent());
        // A network error takes precedence, and getResponse is only read when there is none.
        if (registrationEvent.hasNetworkError()) {
            Bus.post(new ShowToastEvent(R.string.unable_to_register));
        } else {
            AccountResponse accountResponse = registrationEvent.getResponse();
            if (accountResponse.hasError()) {
                Bus.post(new ShowToastEvent(accountResponse.getError()));
            } else {
                // Credentials are read again from the fields when the event arrives, in the same
                // trimmed form used for the request.
                preferences.saveLogin(getUsername(), getPassword());
                Bus.post(new LandingActivity.ShowPostRegistrationViewEvent());
            }
        }
    }

    /*
     * Editor action and TextWatcher implementations
     */

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only IME_ACTION_SEND is handled, and only when all fields are filled; returning false
        // leaves other actions to default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                if (areFieldsValid()) {
                    register();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Recomputed on every character change in any of the five fields, since each one has this
        // watcher.
        signUpButton.setEnabled(areFieldsValid());
    }
    @Override public void afterTextChanged(Editable editable) {}

    /**
     * Uses the trimmed getters, so whitespace-only input counts as empty; for example "  " becomes
     * "" and the button stays disabled.
     */
    private boolean areFieldsValid() {
        return !getFirstName().isEmpty()
                && !getLastName().isEmpty()
                && !getUsername().isEmpty()
                && !getEmail().isEmpty()
                && !getPassword().isEmpty();
    }

    private String getFirstName() {
        return firstName.getText().toString().trim();
    }

    private String getLastName() {
        return lastName.getText().toString().trim();
    }

    private String getEmail() {
        return email.getText().toString().trim();
    }

    private String getUsername() {
        return username.getText().toString().trim();
    }

    /**
     * The password is trimmed too, so leading or trailing spaces are dropped both in the request
     * and in the saved login.
     */
    private String getPassword() {
        return password.getText().toString().trim();
    }


    /**
     * Empty marker event; only its type carries meaning for subscribers.
     */
    public static class ShowTermsOfServiceEvent {

    }
}
