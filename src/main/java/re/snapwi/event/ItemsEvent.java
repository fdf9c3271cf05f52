/*
 * Base for paged list results, holding either an ItemsResponse with its raw Response or a
 * RetrofitError.
 */
package re.snapwi.event;

import java.util.List;

import re.snapwi.io.ItemsResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ItemsEvent<T> {
  public ItemsResponse<T> items;
  public Response response;

  public RetrofitError error;

  public ItemsEvent(ItemsResponse<T> items, Response response) {
    this.items = items;
    this.response = response;
  }

  public ItemsEvent(RetrofitError error) {
    this.error = error;
  }

  public List<T> getItems() {
    // items is null in events built from an error, so call this and getNextUrl only after hasError
    // returns false.
    return items.getItems();
  }

  public boolean hasItems() {
    // Short-circuits on error so items is not read when it was never set.
    return error == null && items.hasItems();
  }

  public String getNextUrl() {
    return items.getNextUrl();
  }

  public boolean hasError() {
    return error != null;
  }

  public Response getResponse() {
    return response;
  }
}
