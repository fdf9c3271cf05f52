/*
 * Paged photo list. getItems returns the list Gson fills, which may be null.
 */
package re.snapwi.io;

import java.util.List;

public class Images extends ItemsResponse<Image> {
    private List<Image> images;

    @Override
    public List<Image> getItems() {
        return images;
    }
}
