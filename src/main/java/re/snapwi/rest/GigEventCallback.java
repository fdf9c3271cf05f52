/*
 * Posts the outcome of fetching one gig through Bus.postSticky as a GigEvent tagged with the gig
 * id, carrying the gig on success or the RetrofitError on failure.
 */
package re.snapwi.rest;

import re.snapwi.event.GigEvent;
import re.snapwi.io.GigResponse;
import re.snapwi.util.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GigEventCallback implements Callback<GigResponse> {

	private String gigId;

	public GigEventCallback(String gigId) {
		this.gigId = gigId;
	}

	@Override
	public void success(GigResponse gigResponse, Response response) {
		Bus.postSticky(new GigEvent(gigResponse.getGig(), gigId));
	}

	@Override
	public void failure(RetrofitError error) {
		Bus.postSticky(new GigEvent(error, gigId));
	}
}
