/*
 * Checks where a launcher start ends, after JobCase follows every activity DelegateActivity
 * starts: empty preferences lead to LandingActivity showing LandingFragment, and an authorized
 * login leads to HomeActivity.
 */
package re.snapwi;

import android.app.Activity;

import org.junit.Test;

import re.snapwi.android.R;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.LandingActivity;
import re.snapwi.ui.landing.LandingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1: the launcher sends a new user to sign-in and an authorized user to Home. */
public class StartTest extends JobCase {

    @Test
    public void newUserLandsOnSignIn() throws Exception {
        Activity activity = launch();
        assertEquals(LandingActivity.class, activity.getClass());
        assertTrue(shown(activity, R.id.container) instanceof LandingFragment);
    }

    @Test
    public void authorizedUserLandsOnHome() throws Exception {
        // The preferences must be written before launch, because DelegateActivity's routing reads
        // them when it starts.
        signIn("sam", "shooter22");
        Activity activity = launch();
        assertEquals(HomeActivity.class, activity.getClass());
    }
}
