/*
 * Decides when to ask the user to rate the app and builds the prompt. checkIfUserHasRatedApp posts
 * a sticky ShowRatingSnackbarEvent after a delay. showRatingSnackbar displays the question, and
 * its "yes" action posts ShowPlayStoreDialogEvent.
 */
package re.snapwi.controller;

import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.View;

import re.snapwi.android.R;
import re.snapwi.cache.UserPreferences;
import re.snapwi.util.Bus;

public class RatingController {

    private final UserPreferences prefs;

    public RatingController(UserPreferences prefs) {
        this.prefs = prefs;
    }

    public void checkIfUserHasRatedApp() {
        // For example, a launch count of 3 does nothing, while 4 posts the event 4000 ms later
        // unless a rating was already asked for. new Handler() needs the calling thread to have a
        // Looper.
        if (!prefs.hasAskedForRating() && prefs.getLoggedInLaunchCount() >= 4) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    Bus.postSticky(new ShowRatingSnackbarEvent());
                }
            }, 4000);
        }
    }

    public static void showRatingSnackbar(View parent) {
        Snackbar snackbar = Snackbar.make(parent, R.string.do_you_love_snapwire,
                Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(parent.getResources().getColor(R.color.accent));
        snackbar.setAction(R.string.yes, new View.OnClickListener() {
            @Override public void onClick(View view) {
                Bus.post(new ShowPlayStoreDialogEvent());
            }
        });
        snackbar.show();
    }

    public static class ShowPlayStoreDialogEvent {}
    public static class ShowRatingSnackbarEvent {}
}
