/*
 * Posts the result of an account update through Bus.postSticky as an UpdateAccountEvent holding
 * either the server reply or the RetrofitError.
 */
package re.snapwi.rest;

import re.snapwi.io.ResultResponse;
import re.snapwi.util.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateAccountCallback implements Callback<ResultResponse> {

	@Override
	public void success(ResultResponse resultResponse, Response response) {
		Bus.postSticky(new UpdateAccountEvent(resultResponse));
	}

	@Override
	public void failure(RetrofitError error) {
		Bus.postSticky(new UpdateAccountEvent(error));
	}

	/**
	 * Exactly one of result and error is set, depending on which constructor built the event.
	 */
	public static class UpdateAccountEvent {
		ResultResponse result;
		RetrofitError error;

		public UpdateAccountEvent(ResultResponse resultResponse) {
			result = resultResponse;
		}

		public UpdateAccountEvent(RetrofitError error) {
			this.error = error;
		}

		/**
		 * True only when there is no transport error, a reply is present and that reply reports
		 * success.
		 */
		public boolean isSuccessful() {
			return error == null && result != null && result.isSuccessful();
		}

	}
}
