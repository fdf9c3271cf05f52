// Stand-in for the Facebook SDK's ProfileTracker: a sign-in service that can't be reached here.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

    private static final List<ProfileTracker> TRACKING = new ArrayList<>();

    /**
     * Tracks from construction until stopTracking.
     */
    public ProfileTracker() {
        TRACKING.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile newProfile);

    public void stopTracking() {
        TRACKING.remove(this);
    }

    static void dispatch(Profile oldProfile, Profile newProfile) {
        for (ProfileTracker tracker : new ArrayList<>(TRACKING)) {
            tracker.onCurrentProfileChanged(oldProfile, newProfile);
        }
    }
}
