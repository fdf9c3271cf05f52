/*
 * Tracks which gig briefs the user has already seen and announces unseen ones. For an open gig the
 * user is eligible for, showBriefIfUnread runs the check on the thread pool. The first time a gig
 * id is checked, the controller posts an UnreadEvent and saves the updated id set to preferences,
 * so later checks treat that brief as read.
 */
package re.snapwi.controller;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

import re.snapwi.cache.UserPreferences;
import re.snapwi.io.Gig;

public class ReadBriefController {
    private final UserPreferences prefs;
    private final EventBus bus;
    Set<String> gigIds;

    public ReadBriefController(UserPreferences prefs, EventBus bus) {
        this.prefs = prefs;
        this.bus = bus;
        gigIds = new HashSet<>();
    }

    public void showBriefIfUnread(Gig gig) {
        final String gigId = gig.getId();
        if (gig.isOpen() && gig.isUserEligible()) {
            new AsyncTask<Void, Void, Void>() {
                @Override protected Void doInBackground(Void... voids) {
                    checkIfReadAndLog(gigId);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    // Synchronized, because checks for several gigs run on the thread pool at once.
    synchronized void checkIfReadAndLog(String gigId) {
        // The set is loaded lazily from preferences on first use. While the saved set is empty,
        // the load is simply repeated.
        if (gigIds.isEmpty()) {
            gigIds.addAll(prefs.getReadBriefSet());
        }
        if (isGigUnread(gigId)) {
            // The id is recorded before saving, so a repeat check for the same gig finds it and
            // posts nothing.
            gigIds.add(gigId);
            bus.post(new UnreadEvent(gigId));
            prefs.saveReadBriefSet(gigIds);
        }
    }

    boolean isGigUnread(String gigId) {
        return !gigIds.contains(gigId);
    }

    public static class UnreadEvent {
        String gigId;

        public UnreadEvent(String gigId) {
            this.gigId = gigId;
        }

        public String getGigId() {
            return gigId;
        }
    }
}
