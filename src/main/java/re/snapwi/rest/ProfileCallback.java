/*
 * Turns a profile fetch reply into a sticky event whose class the caller chooses, so different
 * screens can tell their own fetches apart. instance takes an event class; on each reply a new
 * instance is made by reflection, and its success or failure method builds the event that is
 * posted, given the reply and the user id. The nested event classes serve this: each has the
 * public no-argument constructor that reflection needs.
 */
package re.snapwi.rest;

import re.snapwi.event.ProfileFetchedEvent;
import re.snapwi.io.ProfileResponse;
import re.snapwi.util.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileCallback<E extends ProfileFetchedEvent> implements Callback<ProfileResponse> {

	/**
	 * Returns the raw ProfileCallback type, so the compiler does not check the event type at call
	 * sites.
	 */
	public static <E extends ProfileFetchedEvent> ProfileCallback instance(Class<E> event, int userId) {
		return new ProfileCallback<>(event, userId);
	}

	Class<E> event;
	private final int userId;

	private ProfileCallback(Class<E> event, int userId) {
		this.event = event;
		this.userId = userId;
	}

	@Override
	public void success(ProfileResponse profileResponse, Response response) {
		// The return value of success on the fresh instance is what gets posted, together with the
		// stored userId.
		Bus.postSticky(getEvent().success(profileResponse, response, userId));
	}

	@Override
	public void failure(RetrofitError error) {
		Bus.postSticky(getEvent().failure(error, userId));
	}

	/**
	 * Class.newInstance needs an accessible no-argument constructor; when instantiation fails,
	 * null is returned.
	 */
	private E getEvent() {
		try {
			return event.newInstance();
		} catch (java.lang.InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
		return null;
	}

	/**
	 * The placeholder super arguments only make these classes constructible with no arguments.
	 */
	public static class FetchEvent extends ProfileFetchedEvent {
		public FetchEvent() {
			super(null, 0);
		}
	}

	public static class RefreshEvent extends ProfileFetchedEvent {
		public RefreshEvent() {
			super(null, 0);
		}
	}

	public static class AppLaunchUpdateEvent extends ProfileFetchedEvent {
		public AppLaunchUpdateEvent() {
			super(null, 0);
		}
	}

	public static class CoverImageEvent extends ProfileFetchedEvent {
		public CoverImageEvent() {
			super(null, 0);
		}
	}

}
