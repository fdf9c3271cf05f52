/*
 * Checks what the home activity loads on start. The drawer shows the profile name, level and
 * points, and each drawer position opens a given fragment class. A failed profile load shows a
 * retry button that works once the server accepts the login again. On start the keyword list lands
 * in the "shared_pref_keywords" preferences and the upload key is set, and stored keywords stop
 * the keyword fetch.
 */
package re.snapwi.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import re.snapwi.JobCase;
import re.snapwi.android.R;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.SettingsFragment;
import re.snapwi.ui.actions.ActionsTabFragment;
import re.snapwi.ui.gig.GigsFragment;
import re.snapwi.ui.manager.ManagerFragment;
import re.snapwi.ui.marketplace.MarketplaceFragment;
import re.snapwi.ui.photographers.PhotographersFragment;
import re.snapwi.ui.profile.ProfileFragment;
import re.snapwi.ui.stats.MyStatsFragment;
import re.snapwi.util.FilePickerUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J9 and J10: Home loads the own profile into the drawer, the keyword list and the upload key. */
public class HomeTest extends JobCase {

    /**
     * The drawer is the root view of the fragment shown in homeDrawerFragment.
     */
    private static ListView drawer(HomeActivity home) {
        return (ListView) shown(home, R.id.homeDrawerFragment).getView();
    }

    /**
     * Builds a fresh row from the adapter with a null convertView rather than reading attached
     * children. This works for any position whether or not it is on screen.
     */
    private static String text(ListView drawer, int position, int id) {
        View row = drawer.getAdapter().getView(position, null, drawer);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static SharedPreferences keywords() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_keywords", Context.MODE_PRIVATE);
    }

    @Test
    public void j9_drawerShowsProfileAndOpensEachScreen() throws Exception {
        signIn("sam", "shooter22");
        HomeActivity home = (HomeActivity) launch();
        ListView drawer = drawer(home);
        assertEquals("Sam Okafor", text(drawer, 0, R.id.drawerProfileNameTextView));
        assertEquals("Shooter", text(drawer, 0, R.id.drawerLevelTextTextView));
        assertEquals("320/500 pts", text(drawer, 1, R.id.drawerPointsTextView));
        // The array order matches drawer positions 0 to 7. Position 2 is the gigs screen that
        // GigCase opens.
        Class<?>[] screens = {ProfileFragment.class, MyStatsFragment.class, GigsFragment.class, ActionsTabFragment.class,
                PhotographersFragment.class, MarketplaceFragment.class, ManagerFragment.class, SettingsFragment.class};
        for (int position = 0; position < screens.length; position++) {
            assertEquals(screens[position], openDrawerItem(home, position).getClass());
        }
    }

    @Test
    public void j9_ambassadorLevelHasItsPrefix() throws Exception {
        signIn("andre", "ambass44");
        HomeActivity home = (HomeActivity) launch();
        // An ambassador's level text is the prefix, " · ", and then the level name.
        assertEquals("Ambassador · Expert", text(drawer(home), 0, R.id.drawerLevelTextTextView));
    }

    @Test
    public void j9_failedProfileLoadRetries() throws Exception {
        signIn("sam", "shooter22");
        // The server's user at index 1 no longer accepts the stored password, so the profile load
        // on launch fails and the retry button shows.
        server.state().users.get(1).addProperty("password", "changed-elsewhere");
        HomeActivity home = (HomeActivity) launch();
        assertTrue(home.findViewById(R.id.retryLoadButton).isShown());
        // The password is restored before retrying, so the retry succeeds and the content
        // container replaces the retry view.
        server.state().users.get(1).addProperty("password", "shooter22");
        click(home, R.id.retryLoadButton);
        assertTrue(home.findViewById(R.id.container).isShown());
        assertEquals("Sam Okafor", text(drawer(home), 0, R.id.drawerProfileNameTextView));
    }

    @Test
    public void j10_keywordsAndUploadKeyAreFetchedOnStart() throws Exception {
        signIn("sam", "shooter22");
        launch();
        assertTrue(keywords().getBoolean("keywords_database_is_full", false));
        assertTrue(keywords().getString("keywords_database", "").contains("sunset"));
        // The upload key is a private static field. It is read by reflection, and get(null) is
        // allowed because the field is static.
        Field key = FilePickerUtils.class.getDeclaredField("mAmazonS3Key");
        key.setAccessible(true);
        assertEquals("fs-key-2", key.get(null));
    }

    @Test
    public void j10_storedKeywordsAreNotFetchedAgain() throws Exception {
        // The keywords are seeded before sign-in and launch. commit writes them at once, and if
        // launch fetched the list the stored "[]" would have been overwritten.
        keywords().edit().putString("keywords_database", "[]").putBoolean("keywords_database_is_full", true).commit();
        signIn("sam", "shooter22");
        launch();
        assertEquals("[]", keywords().getString("keywords_database", null));
    }
}
