/*
 * Exercises Facebook sign-in on the landing screen. Each test writes the Facebook profile fields
 * to system properties, launches the landing activity and taps the Facebook login button. It then
 * checks which fragment shows, the toast, the stored login in prefs and the users held in the
 * server state. The @After method clears those properties and logs out of LoginManager, so no
 * profile or session carries into the next test. Waiting and typing helpers come from LoginTest.
 */
package re.snapwi.landing;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Test;

import re.snapwi.JobCase;
import re.snapwi.android.R;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.landing.FacebookLinkFragment;
import re.snapwi.ui.landing.LandingFragment;
import re.snapwi.ui.landing.PostRegistrationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static re.snapwi.landing.LoginTest.awaitToast;
import static re.snapwi.landing.LoginTest.home;
import static re.snapwi.landing.LoginTest.text;
import static re.snapwi.landing.LoginTest.type;

/** J5 Facebook sign-in and J6 linking or signing up with Facebook, through the Facebook stand-in. */
public class FacebookTest extends JobCase {

    /**
     * Property suffixes in the order facebookSignIn takes its arguments: position 0 is the id, 1
     * the first name, 2 the last name and 3 the email.
     */
    private static final String[] SETTINGS = {"id", "first_name", "last_name", "email"};

    /** Names the Facebook user that the stand-in signs in as, then presses its login button. */
    static Activity facebookSignIn(String... user) throws Exception {
        // Arguments map onto SETTINGS by position, so passing only an id, as the second sign-in of
        // linkToExistingAccount does, sets just facebook.user.id. A fifth argument would throw
        // ArrayIndexOutOfBoundsException.
        for (int n = 0; n < user.length; n++) {
            // A null argument leaves that property unset rather than empty; that is how
            // facebookUserWithoutEmailIsRefused builds a profile with no email.
            if (user[n] != null) System.setProperty("facebook.user." + SETTINGS[n], user[n]);
        }
        // The properties are written before launch and click, so they are already in place when
        // the login button's flow runs.
        Activity activity = launch();
        click(activity, R.id.fbLoginButton);
        return activity;
    }

    /**
     * Runs after every test; without it an email set by one test would still be set for a test
     * that passes null, and the Facebook session would stay open.
     */
    @After
    public void signOutOfFacebook() {
        for (String setting : SETTINGS) System.clearProperty("facebook.user." + setting);
        LoginManager.getInstance().logOut();
    }

    /** J5: a Facebook id that is linked to an account opens Home. */
    @Test
    public void linkedFacebookUserOpensHome() throws Exception {
        Activity activity = facebookSignIn("100000000000002", "Sam", "Okafor", "sam@example.com");
        assertEquals(HomeActivity.class, home(activity).getClass());
        assertTrue(prefs().isUserAuthorized());
    }

    @Test
    public void facebookUserWithoutEmailIsRefused() throws Exception {
        Activity activity = facebookSignIn("100000000000031", "Kim", "Dao", null);
        awaitToast(text(R.string.unable_to_connect_no_fb_email));
        assertTrue(shown(activity, R.id.container) instanceof LandingFragment);
        settle();
        // After settle(), no fragment tagged ProgressFragment.TAG is left in the activity's
        // fragment manager.
        assertNull("the progress stays up", ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(ProgressFragment.TAG));
    }

    /** J6: an account that uses the Facebook email is linked after its login; Facebook then signs in to it. */
    @Test
    public void linkToExistingAccount() throws Exception {
        Activity activity = facebookSignIn("100000000000041", "Ella", "Park", "ella@example.com");
        await(() -> shown(activity, R.id.container) instanceof FacebookLinkFragment);
        type(activity, R.id.usernameEditText, "ella");
        type(activity, R.id.passwordEditText, "explore1");
        click(activity, R.id.loginButton);

        assertEquals(HomeActivity.class, home(activity).getClass());
        // The account being linked is the first entry of the server's user list, and its
        // facebook_id now holds the id the login used.
        assertEquals("100000000000041", server.state().users.get(0).get("facebook_id").getAsString());

        // Clearing prefs drops the app's login, so the second sign-in, given only the id, must
        // reach Home through the link now stored on the server.
        prefs().clear();
        assertEquals(HomeActivity.class, home(facebookSignIn("100000000000041")).getClass());
    }

    @Test
    public void linkWithWrongPasswordShowsError() throws Exception {
        Activity activity = facebookSignIn("100000000000041", "Ella", "Park", "ella@example.com");
        await(() -> shown(activity, R.id.container) instanceof FacebookLinkFragment);
        type(activity, R.id.usernameEditText, "ella");
        type(activity, R.id.passwordEditText, "wrong");
        click(activity, R.id.loginButton);

        awaitToast(text(R.string.unable_to_link_fb_account));
        // A refused link leaves the server's user without any facebook_id field.
        assertFalse(server.state().users.get(0).has("facebook_id"));
        assertFalse(prefs().isUserAuthorized());
    }

    /** J6: a new Facebook user signs up with a username and password and gets the Facebook avatar. */
    @Test
    public void signUpWithFacebook() throws Exception {
        Activity activity = facebookSignIn("100000000000051", "Noor", "Haddad", "noor@example.com");
        await(() -> shown(activity, R.id.container) instanceof FacebookLinkFragment);
        type(activity, R.id.usernameEditText, "noor");
        type(activity, R.id.passwordEditText, "noorpass1");
        click(activity, R.id.loginButton);

        await(() -> shown(activity, R.id.container) instanceof PostRegistrationFragment);
        PostRegistrationFragment post = shown(activity, R.id.container);
        // The avatar argument is built from the Facebook id: id 100000000000051 gives the graph
        // picture URL for that id at 200 by 200.
        assertEquals("https://graph.facebook.com/100000000000051/picture?width=200&height=200",
                post.getArguments().getString("FacebookAvatarKey"));
        assertTrue(prefs().isUserAuthorized());
        // The last entry of the server's user list is read as the account this sign-up created.
        assertEquals("100000000000051", server.state().users.get(server.state().users.size() - 1).get("facebook_id").getAsString());
    }
}
