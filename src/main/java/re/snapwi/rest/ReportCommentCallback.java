/*
 * Posts the outcome of reporting a comment through Bus.postSticky as a ReportedCommentEvent tagged
 * with the gig id. A network failure is recorded as a null response, so commentWasReported and
 * hasError both return false for it.
 */
package re.snapwi.rest;

import re.snapwi.io.ResultResponse;
import re.snapwi.util.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportCommentCallback implements Callback<ResultResponse> {

	String gigId;

	public ReportCommentCallback(String gigId) {
		this.gigId = gigId;
	}

	@Override
	public void success(ResultResponse resultResponse, Response response) {
		Bus.postSticky(new ReportedCommentEvent(gigId, resultResponse));
	}

	@Override
	public void failure(RetrofitError retrofitError) {
		Bus.postSticky(new ReportedCommentEvent(gigId, null));
	}

	/**
	 * Non-static inner class, so each event holds a reference to the callback that created it.
	 */
	public class ReportedCommentEvent {
		ResultResponse response;
		private String gigId;

		public ReportedCommentEvent(String gigId, ResultResponse resultResponse) {
			this.gigId = gigId;
			response = resultResponse;
		}

		public boolean commentWasReported() {
			return response != null && response.isSuccessful();
		}

		public boolean hasError() {
			return response != null && response.getError() != null;
		}

		/**
		 * Call only after hasError returns true, since the response is null after a network
		 * failure.
		 */
		public String getError() {
			return response.getError();
		}

		public boolean matches(String gigId) {
			// Compares with equals on the stored id, so the stored gig id must be non-null.
			return this.gigId.equals(gigId);
		}
	}
}
