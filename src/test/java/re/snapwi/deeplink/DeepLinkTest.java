/*
 * Checks view intents of the form ?type=...&id=... sent to DelegateActivity. They must end in
 * HomeActivity, which opens the linked gig or profile after a short posted delay. The cases are a
 * cold launch, and onNewIntent into a Home that is already open. Each test signs in and marks the
 * brand seen first, so the suggested-brand dialog of J28 is not added alongside.
 */
package re.snapwi.deeplink;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import re.snapwi.JobCase;
import re.snapwi.ui.DelegateActivity;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.gig.GigDetailFragment;
import re.snapwi.ui.profile.ProfileFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J27: a deep link opens that gig or that profile in Home. */
public class DeepLinkTest extends JobCase {

    @Before
    public void signedIn() {
        signIn("sam", "shooter22");
        prefs().setSeenBrand();
    }

    @Test
    public void requestLinkOpensTheGig() throws Exception {
        Activity home = launch(link("request", "g1"));
        assertEquals(HomeActivity.class, home.getClass());
        afterTheDelay();
        // The gig is added under GigDetailFragment.TAG plus the id from the link.
        assertNotNull(fragment(home, GigDetailFragment.TAG + "g1"));
    }

    @Test
    public void profileLinkReachesAnOpenHome() throws Exception {
        Activity home = launch();
        // This DelegateActivity is built directly rather than through launch, so the activity it
        // starts is read below without being created.
        Activity delegate = Robolectric.buildActivity(DelegateActivity.class,
                link("profile", "3").setClass(home, DelegateActivity.class)).setup().get();
        Intent toHome = shadowOf(delegate).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // Home is singleTop and on top, so the system hands it the intent.
        new Instrumentation().callActivityOnNewIntent(home, toHome);
        afterTheDelay();
        // The profile id comes from the link's id parameter, 3, and is appended to the tag as a
        // number.
        assertNotNull(fragment(home, ProfileFragment.TAG + 3));
    }

    @Test
    public void profileLinkWithoutANumberOnlyOpensHome() throws Exception {
        Activity home = launch(link("profile", "sam"));
        assertEquals(HomeActivity.class, home.getClass());
        // There is no assertion: the test passes as long as a non-numeric profile id opens Home
        // without throwing.
        afterTheDelay();
    }

    private static Intent link(String type, String id) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/app?type=" + type + "&id=" + id));
    }

    private static void afterTheDelay() throws InterruptedException {
        // idleFor advances the main looper's clock by 500 ms, which runs the delayed open if it
        // was posted for no longer than that. settle then waits for any server call it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
    }

    private static android.support.v4.app.Fragment fragment(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
