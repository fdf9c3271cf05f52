/*
 * Holds a page of comments or a request error, tagged with the gig id so listeners can ignore
 * results for other gigs.
 */
package re.snapwi.event;

import re.snapwi.io.Comment;
import re.snapwi.io.ItemsResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentsEvent extends ItemsEvent<Comment> {
  private String gigId;

  public CommentsEvent(ItemsResponse<Comment> items, Response response, String gigId) {
    super(items, response);
    this.gigId = gigId;
  }

  public CommentsEvent(RetrofitError error, String gigId) {
    super(error);
    this.gigId = gigId;
  }

  public boolean isMatching(String gigId) {
    // Compares against the constructor's gigId, which must be non-null; a null argument returns
    // false.
    return this.gigId.equals(gigId);
  }
}
