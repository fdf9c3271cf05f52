/*
 * Hands the decoded profiles list out as the items of this response.
 */
package re.snapwi.io;

import java.util.List;

public class Profiles extends ItemsResponse<Profile> {

    private List<Profile> profiles;

    @Override
    public List<Profile> getItems() {
        return profiles;
    }
}
