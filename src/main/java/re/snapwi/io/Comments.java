/*
 * Holds the comments list from a response and returns it as the items.
 */
package re.snapwi.io;

import java.util.List;

public class Comments extends ItemsResponse<Comment> {
    private List<Comment> comments;

    @Override
    public List<Comment> getItems() {
        return comments;
    }
}
