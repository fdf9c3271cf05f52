/*
 * Tests email sign-up from the landing screen. fillForm launches, taps register and fills all five
 * fields with fixed names and password plus the given username and email. It leaves the sign-up
 * button for the caller to press, and PostRegistrationTest builds on it too. Tests check the new
 * account on the server and in prefs, that each field is required, the server's duplicate
 * messages, and the terms page opening and closing with back.
 */
package re.snapwi.landing;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import org.junit.Test;

import re.snapwi.JobCase;
import re.snapwi.android.R;
import re.snapwi.ui.WebviewFragment;
import re.snapwi.ui.landing.PostRegistrationFragment;
import re.snapwi.ui.landing.RegistrationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static re.snapwi.landing.LoginTest.awaitToast;
import static re.snapwi.landing.LoginTest.text;
import static re.snapwi.landing.LoginTest.type;

/** J3 sign-up with email, and J8 the terms of service from the sign-up form. */
public class RegistrationTest extends JobCase {

    static Activity fillForm(String username, String email) throws Exception {
        Activity activity = launch();
        click(activity, R.id.registerButton);
        type(activity, R.id.firstNameEditText, "Nia");
        type(activity, R.id.lastNameEditText, "Lund");
        type(activity, R.id.registerEmailEditText, email);
        type(activity, R.id.registerUsernameEditText, username);
        type(activity, R.id.registerPasswordEditText, "nialund1");
        return activity;
    }

    /** J3: the new account is created and stored as the login, then post-registration shows. */
    @Test
    public void signUpOpensPostRegistration() throws Exception {
        Activity activity = fillForm("nia", "nia@example.com");
        click(activity, R.id.signUpButton);

        await(() -> shown(activity, R.id.container) instanceof PostRegistrationFragment);
        assertTrue(prefs().isUserAuthorized());
        assertEquals("nia@example.com", server.state().users.get(server.state().users.size() - 1).get("email").getAsString());
    }

    @Test
    public void everyFieldIsRequired() throws Exception {
        Activity activity = fillForm("nia", "nia@example.com");
        assertTrue(activity.findViewById(R.id.signUpButton).isEnabled());
        // Each field in turn is set to two spaces and then restored, so only one field is blank at
        // a time; a disabled button shows that whitespace alone counts as empty.
        for (int id : new int[]{R.id.firstNameEditText, R.id.lastNameEditText, R.id.registerEmailEditText,
                R.id.registerUsernameEditText, R.id.registerPasswordEditText}) {
            // The original text is kept so the next pass starts from a complete form.
            String was = LoginTest.textOf(activity, id);
            type(activity, id, "  ");
            assertFalse(activity.findViewById(R.id.signUpButton).isEnabled());
            type(activity, id, was);
        }
    }

    @Test
    public void takenUsernameOrEmailShowsServerError() throws Exception {
        // The username sam already belongs to a seeded server account, so the first submit is
        // refused.
        Activity activity = fillForm("sam", "nia@example.com");
        click(activity, R.id.signUpButton);
        awaitToast("Username has already been taken");

        // The second submit uses a free username but a taken email, and the toast texts come from
        // the server's replies.
        type(activity, R.id.registerUsernameEditText, "nia");
        type(activity, R.id.registerEmailEditText, "ella@example.com");
        click(activity, R.id.signUpButton);
        awaitToast("Email has already been taken");
        assertTrue(shown(activity, R.id.container) instanceof RegistrationFragment);
        assertFalse(prefs().isUserAuthorized());
    }

    /** J8: the terms link opens the terms page with its title; back returns to the form. */
    @Test
    public void termsOfServiceOpensAndBackReturns() throws Exception {
        Activity activity = fillForm("nia", "nia@example.com");
        click(activity, R.id.tosTextView);

        assertTrue(shown(activity, R.id.container) instanceof WebviewFragment.TosFragment);
        // The toolbar's title must match the terms_of_service string resource.
        assertEquals(text(R.string.terms_of_service), ((Toolbar) activity.findViewById(R.id.webViewToolbar)).getTitle().toString());

        activity.onBackPressed();
        // settle lets the back-stack pop finish before the container is checked.
        settle();
        assertTrue(shown(activity, R.id.container) instanceof RegistrationFragment);
        // Once the terms page has gone, its toolbar is no longer in the view hierarchy.
        assertNull(activity.findViewById(R.id.webViewToolbar));
    }
}
