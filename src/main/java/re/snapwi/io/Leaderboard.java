/*
 * List response built from an in-memory list of profiles.
 */
package re.snapwi.io;

import java.util.ArrayList;
import java.util.List;

public class Leaderboard extends ItemsResponse<Profile> {

    private ArrayList<Profile> profiles;

    public Leaderboard(ArrayList<Profile> topPhotographers) {
        // Keeps the caller's list as given, and getItems returns that same instance.
        this.profiles = topPhotographers;
    }

    @Override
    public List<Profile> getItems() {
        return profiles;
    }
}
