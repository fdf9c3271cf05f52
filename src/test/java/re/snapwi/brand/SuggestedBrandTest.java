/*
 * Checks the suggested-brand dialog that Home adds after a signed-in launch. The tests cover its
 * message, that showing it already marks the brand as seen, that the positive button opens the
 * brand's gig g3, and that the negative button only dismisses it. A second launch must then add no
 * dialog. brandDialog and fragment look fragments up by tag in the support fragment manager.
 */
package re.snapwi.brand;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;

import re.snapwi.JobCase;
import re.snapwi.android.R;
import re.snapwi.ui.brand.SuggestedBrandDialogFragment;
import re.snapwi.ui.gig.GigDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J28: Home offers the suggested brand's gig (GET /brand) once to a user who has not seen it. */
public class SuggestedBrandTest extends JobCase {

    @Test
    public void startShootingOpensTheBrandsGig() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        AlertDialog dialog = brandDialog(home);
        assertEquals("Northwind Outfitters wants to work with you!",
                ((TextView) dialog.findViewById(R.id.suggestedBrandMessage)).getText().toString());
        // The seen flag is set while the dialog is still open, so it is written when the dialog is
        // offered, not when a button is pressed.
        assertTrue(prefs().isSeenBrand());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        // The gig detail is added under GigDetailFragment.TAG plus the gig id.
        assertNotNull(fragment(home, GigDetailFragment.TAG + "g3"));
    }

    @Test
    public void noThanksOnlyClosesItAndItIsNotOfferedAgain() throws Exception {
        signIn("sam", "shooter22");
        Activity home = launch();
        AlertDialog dialog = brandDialog(home);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNull(fragment(home, GigDetailFragment.TAG + "g3"));

        // The second launch shares the same preferences, so isSeenBrand is still true and no
        // SuggestedBrandDialogFragment is added.
        Activity again = launch();
        assertNull(fragment(again, SuggestedBrandDialogFragment.class.getName()));
    }

    private static AlertDialog brandDialog(Activity home) {
        DialogFragment fragment = (DialogFragment) fragment(home, SuggestedBrandDialogFragment.class.getName());
        assertNotNull("no suggested brand dialog", fragment);
        // The cast relies on the fragment building an AlertDialog; getButton and findViewById are
        // then used on it.
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static android.support.v4.app.Fragment fragment(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
