/*
 * Base for paged item events that belong to one gig, adding the gig id to ItemsEvent so
 * subscribers can filter by it.
 */
package re.snapwi.event;

import re.snapwi.io.ItemsResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class GigIdItemsEvent<T> extends ItemsEvent<T> {
  private String gigId;

  public GigIdItemsEvent(ItemsResponse<T> items, Response response, String gigId) {
    super(items, response);
    this.gigId = gigId;
  }

  public GigIdItemsEvent(RetrofitError error, String gigId) {
    super(error);
    this.gigId = gigId;
  }

  public boolean isSameGig(String gigId) {
    // A null argument returns false before equals is reached.
    return gigId != null && this.gigId.equals(gigId);
  }
}
