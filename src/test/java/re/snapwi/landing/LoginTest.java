/*
 * Tests email login and forgot-password from the landing screen, and holds the static helpers the
 * other landing tests import. type and textOf write and read EditTexts by view id, and text
 * resolves a string resource. awaitToast polls for a toast's text, and home waits for the landing
 * activity to finish and returns the activity it started. Each test reaches the login form through
 * loginScreen, then checks the toast, prefs and the server's recorded state.
 */
package re.snapwi.landing;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import re.snapwi.JobCase;
import re.snapwi.android.R;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.landing.ForgotPasswordFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J2 log in and J4 forgot password, from the landing screen. */
public class LoginTest extends JobCase {

    /**
     * setText fires the field's TextWatchers, so a button that enables on input reacts as it would
     * to typing; buttonNeedsBothFields relies on this.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String textOf(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the toast: the first server call of a test may not have started when settle() looks. */
    static void awaitToast(final String text) throws Exception {
        // Only the latest toast is compared, so a test that awaits two toasts in turn, as
        // forgotPasswordSendsReset does, needs them to differ in text.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the landing screens close for Home, and opens it. */
    static Activity home(Activity landing) throws Exception {
        // isFinishing turns true once the landing activity has called finish; follow then returns
        // the activity it started.
        await(landing::isFinishing);
        return follow(landing);
    }

    static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /**
     * Launches the landing activity and taps through to the login form that every test here starts
     * from.
     */
    private Activity loginScreen() throws Exception {
        Activity activity = launch();
        click(activity, R.id.sendToLoginbutton);
        return activity;
    }

    /** J2: the token call with the typed login opens Home, and the next start goes straight there. */
    @Test
    public void logInOpensHomeAndStaysSignedIn() throws Exception {
        Activity activity = loginScreen();
        type(activity, R.id.usernameEditText, "sam@example.com");
        type(activity, R.id.passwordEditText, "shooter22");
        click(activity, R.id.loginButton);

        assertEquals(HomeActivity.class, home(activity).getClass());
        assertTrue(prefs().isUserAuthorized());
        // A fresh launch now yields HomeActivity directly, which shows the stored login is read at
        // start.
        assertEquals(HomeActivity.class, launch().getClass());
    }

    @Test
    public void buttonNeedsBothFields() throws Exception {
        Activity activity = loginScreen();
        // The button stays disabled through empty fields and a username alone, and enables only
        // once the password has text too.
        assertFalse(activity.findViewById(R.id.loginButton).isEnabled());
        type(activity, R.id.usernameEditText, "sam");
        assertFalse(activity.findViewById(R.id.loginButton).isEnabled());
        type(activity, R.id.passwordEditText, "x");
        assertTrue(activity.findViewById(R.id.loginButton).isEnabled());
    }

    @Test
    public void wrongPasswordShowsErrorAndClearsAttempt() throws Exception {
        Activity activity = loginScreen();
        type(activity, R.id.usernameEditText, "sam");
        type(activity, R.id.passwordEditText, "wrong");
        click(activity, R.id.loginButton);

        awaitToast(text(R.string.unable_to_login_message));
        // A refused login leaves the attempt header empty, as well as the user unauthorized.
        assertEquals("", prefs().getAttemptAuthHeader());
        assertFalse(prefs().isUserAuthorized());
        // isShown confirms the login form is still on screen after the error.
        assertTrue(activity.findViewById(R.id.loginButton).isShown());
    }

    /** J4: a known email is sent a reset; an unknown one shows the server's error. */
    @Test
    public void forgotPasswordSendsReset() throws Exception {
        Activity activity = loginScreen();
        click(activity, R.id.forgotPasswordTextView);
        assertTrue(shown(activity, R.id.container) instanceof ForgotPasswordFragment);
        assertFalse(activity.findViewById(R.id.forgotPasswordButton).isEnabled());

        type(activity, R.id.forgotEmailEditText, "ella@example.com");
        click(activity, R.id.forgotPasswordButton);
        awaitToast(text(R.string.reset_password_instructions));
        // The server's passwordResets holds only the one known email; the list prints in the
        // "[...]" form.
        assertEquals("[ella@example.com]", server.state().passwordResets.toString());

        type(activity, R.id.forgotEmailEditText, "nobody@example.com");
        click(activity, R.id.forgotPasswordButton);
        // For an unknown email the toast shows the server's own message text, not a string
        // resource.
        awaitToast("No account uses this email");
    }
}
