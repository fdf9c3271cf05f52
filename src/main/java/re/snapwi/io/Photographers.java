/*
 * Paged photographer list. getItems returns the list Gson fills, which may be null.
 */
package re.snapwi.io;

import java.util.ArrayList;
import java.util.List;

public class Photographers extends ItemsResponse<Photographer> {
    private ArrayList<Photographer> photographers;


    @Override
    public List<Photographer> getItems() {
        return photographers;
    }
}
