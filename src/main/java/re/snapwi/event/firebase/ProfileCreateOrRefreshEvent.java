/*
 * Bundles a user id, a photographer level and an event label into one value. Each is set once in
 * the constructor, has no setter, and is only read back through its getter.
 */
package re.snapwi.event.firebase;

public class ProfileCreateOrRefreshEvent {

    private int mUserId;

    private int mLevelPhotographer;

    private String mEventLabel;

    public ProfileCreateOrRefreshEvent(int userId, int levelPhotographer, String eventLabel) {
        mUserId = userId;
        mLevelPhotographer = levelPhotographer;
        mEventLabel = eventLabel;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getLevelPhotographer() {
        return mLevelPhotographer;
    }

    public String getEventLabel() {
        return mEventLabel;
    }

}
