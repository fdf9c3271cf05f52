/*
 * Holds the list under the gigs JSON key and returns it as the items, or null when the key is
 * absent.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Gigs extends ItemsResponse<Gig> {

    @SerializedName("gigs")
    private List<Gig> gigs;

    @Override
    public List<Gig> getItems() {
        return gigs;
    }
}
