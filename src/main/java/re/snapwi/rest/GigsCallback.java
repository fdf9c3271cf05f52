/*
 * Posts a page of gigs, or the request error, through Bus.postSticky as a GigsEvent tagged with
 * the sort value the request used. Subscribers call matches to keep only events for the sort they
 * show.
 */
package re.snapwi.rest;

import re.snapwi.event.ItemsEvent;
import re.snapwi.io.Gig;
import re.snapwi.io.Gigs;
import re.snapwi.io.ItemsResponse;
import re.snapwi.util.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GigsCallback implements Callback<Gigs> {

	String sort;

	public GigsCallback(String sort) {
		this.sort = sort;
	}

	@Override
	public void success(Gigs gigs, Response response) {
		Bus.postSticky(new GigsEvent(gigs, response, sort));
	}

	@Override
	public void failure(RetrofitError error) {
		Bus.postSticky(new GigsEvent(error, sort));
	}

	public static class GigsEvent extends ItemsEvent<Gig> {

		String sort;

		public GigsEvent(ItemsResponse<Gig> items, Response response, String sort) {
			super(items, response);
			this.sort = sort;
		}

		public GigsEvent(RetrofitError error, String sort) {
			super(error);
			this.sort = sort;
		}

		/**
		 * Uses String.matches, so the argument is a regular expression that must match the whole
		 * stored sort; a plain word without special characters matches only an identical value.
		 */
		public boolean matches(String sort) {
			return this.sort.matches(sort);
		}
	}
}
