/*
 * Retrofit 1 interface for paging through activities by limit, offset and a filter string, and for
 * clearing them by posting a JSON object as the request body; replies arrive through the Callback.
 */
package re.snapwi.rest;

import org.json.JSONObject;

import re.snapwi.io.Actions;
import re.snapwi.io.ResultResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ActionService {

	@GET("/activities")
	void getActions(@Query("limit") int limit, @Query("offset") int offset, @Query("filter") String filter, Callback<Actions> callback);

	@POST("/clearactivity")
	void clearActions(@Body JSONObject body, Callback<ResultResponse> callback);

}
