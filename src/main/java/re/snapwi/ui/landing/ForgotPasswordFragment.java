/*
 * Asks for an email address and requests a password reset through the injected AccountService. The
 * button is enabled only while the trimmed email is non-empty, and it is rechecked on every text
 * change. The keyboard's send action takes the same path as a click. A click shows a progress
 * dialog, closes the keyboard and sends the request. Both callbacks post a DismissEvent to close
 * the dialog, then show a toast with the result.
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
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.io.AccountEmail;
import re.snapwi.io.ResultResponse;
import re.snapwi.rest.AccountService;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UserInputUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordFragment extends Fragment implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener {
    private AutoCompleteTextView emailEditText;
    private Button forgotPwButton;

    /**
     * Filled in onAttach from the application component, before any click can use it.
     */
    @Inject AccountService service;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        App app = (App)activity.getApplication();
        app.component().inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.landingToolbar);
        toolbar.setNavigationOnClickListener(UserInputUtils.getPopBackstackListener());

        emailEditText = (AutoCompleteTextView) view.findViewById(R.id.forgotEmailEditText);
        emailEditText.addTextChangedListener(this);
        emailEditText.setOnEditorActionListener(this);
        // Attaches an email suggestion adapter to the field.
        UserInputUtils.setEmailSuggestionAdapter(getActivity(), emailEditText);

        forgotPwButton = (Button) view.findViewById(R.id.forgotPasswordButton);
        // Sets the first state here, since onTextChanged runs only after an edit.
        forgotPwButton.setEnabled(!getEmail().isEmpty());
        view.findViewById(R.id.forgotPasswordButton).setOnClickListener(this);

        return view;
    }

    /**
     * The view argument is never read, which lets onEditorAction call this with null.
     */
    @Override public void onClick(View view) {
        ProgressFragment.instance(R.string.resetting_password).show(getFragmentManager());
        UserInputUtils.closeKeyboard(getActivity(), emailEditText.getApplicationWindowToken());
        service.forgotPassword(new AccountEmail(getEmail()), new Callback<ResultResponse>() {
            @Override public void success(ResultResponse result, Response response) {
                // Each outcome posts the dismiss event, so the progress dialog shown above closes
                // on success and on failure alike.
                Bus.post(new ProgressFragment.DismissEvent());
                // An error may come inside a successful response and is shown as a toast, as is a
                // failed request.
                if (result.hasError()) {
                    UiUtils.toast(getActivity(), result.getError());
                } else {
                    UiUtils.toast(getActivity(), R.string.reset_password_instructions);
                }
            }

            @Override public void failure(RetrofitError error) {
                Bus.post(new ProgressFragment.DismissEvent());
                UiUtils.toast(getActivity(), R.string.unable_to_reset_password);
            }
        });
    }

    @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Acts only on the send action with a non-empty email, which mirrors the button's enabled
        // rule. Returning true consumes the action, and false leaves it to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND && !getEmail().isEmpty()) {
            onClick(null);
            return true;
        }
        return false;
    }

    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // required override
    }

    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        forgotPwButton.setEnabled(!getEmail().isEmpty());
    }

    @Override public void afterTextChanged(Editable editable) {
        // required override
    }

    /**
     * Trimmed, so input made only of spaces counts as empty: "  " becomes "" and the button stays
     * disabled.
     */
    private String getEmail() {
        return emailEditText.getText().toString().trim();
    }
}
