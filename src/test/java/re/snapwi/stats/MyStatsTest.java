/*
 * Checks the My Stats screen, opened from drawer position 1, for three signed-in users whose
 * levels make it show different views: sam sees points, the next level's threshold, the perks it
 * unlocks and the point rules; ella gets the get-started view without a points count; paula shows
 * points and rules but no level bar. Withdraw opens the payouts page in a browser with the user's
 * server token, and when the server refuses the request, only a toast appears and nothing is
 * started.
 */
package re.snapwi.stats;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import re.snapwi.JobCase;
import re.snapwi.android.R;
import re.snapwi.ui.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: My Stats for each kind of level, the point rules and perks, and withdraw. */
public class MyStatsTest extends JobCase {

    /** Signs in, starts Home and chooses My Stats (drawer position 1). */
    private static HomeActivity stats(String user, String password) throws Exception {
        signIn(user, password);
        HomeActivity home = (HomeActivity) launch();
        openDrawerItem(home, 1);
        return home;
    }

    /**
     * Reads the view from the activity, so a null from findViewById, as in the explorer and pro
     * tests, would throw here.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void j15_shooterSeesPointsNextLevelRulesAndWithdraws() throws Exception {
        HomeActivity home = stats("sam", "shooter22");
        assertTrue(home.findViewById(R.id.statsView).isShown());
        assertEquals("320", text(home, R.id.statPointsTextView));
        assertEquals("500", text(home, R.id.statPointsNextTextView));
        // The distance is the next threshold minus the current points: 500 - 320 = 180.
        assertEquals("You are 180 points away from Advanced", text(home, R.id.statPointsUnlockTextView));
        assertEquals("Submit to private requests\nSell in the marketplace", text(home, R.id.statPointsUnlockBenefits));
        View rules = home.findViewById(R.id.pointRulesView);
        // The rules view must have at least one child; its toString is the failure message.
        assertTrue(rules.toString(), ((ViewGroup) rules).getChildCount() > 0);
        click(home, R.id.statWithdrawTextView);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        String token = server.state().users.get(1).get("token").getAsString();
        // Withdraw opens an ACTION_VIEW intent whose URL must end with the payouts path and the
        // token from Sam's server record.
        assertTrue(web.getDataString(), web.getDataString().endsWith("/account/payouts?token=" + token));
    }

    @Test
    public void j15_explorerGetsTheGetStartedView() throws Exception {
        HomeActivity home = stats("ella", "explore1");
        assertTrue(home.findViewById(R.id.statsGetStarted).isShown());
        // An explorer's screen has no points text view at all, yet totals such as earnings are
        // shown.
        assertNull(home.findViewById(R.id.statPointsTextView));
        assertTrue(home.findViewById(R.id.totalsEarnings).isShown());
    }

    @Test
    public void j15_proHasNoLevelBar() throws Exception {
        HomeActivity home = stats("paula", "propass33");
        // Paula is at the top level, so the level bar is absent while points and the rules remain.
        assertEquals("16200", text(home, R.id.statPointsTextView));
        assertNull(home.findViewById(R.id.statPointsLevelBar));
        assertNotNull(home.findViewById(R.id.pointRulesView));
    }

    @Test
    public void j15_refusedWithdrawToasts() throws Exception {
        HomeActivity home = stats("sam", "shooter22");
        // Changing the server-side password makes the server refuse Sam's withdraw request.
        server.state().users.get(1).addProperty("password", "changed-elsewhere");
        click(home, R.id.statWithdrawTextView);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_start_withdrawal),
                ShadowToast.getTextOfLatestToast());
        // The refused withdraw must open no browser.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
