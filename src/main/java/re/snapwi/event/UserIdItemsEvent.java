/*
 * Extends the items result event with the id of the user whose items were loaded, so subscribers
 * can use isMatchingId to skip results for other users. It can be built complete, or created empty
 * and later filled in place by success or failure. Those two methods overwrite the inherited
 * fields and return the same instance for chaining.
 */
package re.snapwi.event;

import re.snapwi.io.ItemsResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class UserIdItemsEvent<T> extends ItemsEvent<T> {

    private int userId;

    public UserIdItemsEvent(ItemsResponse<T> items, Response response, int userId) {
        super(items, response);
        this.userId = userId;
    }

    public UserIdItemsEvent(RetrofitError error, int userId) {
        super(error);
        this.userId = userId;
    }

    public UserIdItemsEvent() {
        super(null);
    }

    public UserIdItemsEvent<T> success(ItemsResponse<T> items, Response response, int userId) {
        this.items = items;
        this.response = response;
        this.userId = userId;
        return this;
    }

    public UserIdItemsEvent<T> failure(RetrofitError error, int userId) {
        this.error = error;
        this.userId = userId;
        return this;
    }

    public boolean isMatchingId(int id) {
        return userId == id;
    }

}
