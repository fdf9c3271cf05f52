/*
 * Forwards the reply to a photo metadata request to Bus as a PhotoDimensEvent, carrying the
 * dimensions on success or the RetrofitError on failure, so subscribers handle one event type for
 * both outcomes.
 */
package re.snapwi.rest;

import re.snapwi.event.PhotoDimensEvent;
import re.snapwi.io.PhotoDimens;
import re.snapwi.util.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FPCallback implements Callback<PhotoDimens> {

	@Override
	public void success(PhotoDimens dimens, Response response) {
		Bus.post(new PhotoDimensEvent(dimens));
	}

	@Override
	public void failure(RetrofitError error) {
		Bus.post(new PhotoDimensEvent(error));
	}

}
