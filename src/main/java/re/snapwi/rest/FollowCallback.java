/*
 * Handles the reply to a follow or unfollow request started from a checkbox. The checkbox state at
 * construction decides which action the call was, checked meaning follow. On success the profile
 * is marked as following or not; on a server error or network failure the checkbox is set back and
 * an error toast is posted. The checkbox and profile are held through weak references, which do
 * not keep them alive, so each step checks that they still exist.
 */
package re.snapwi.rest;

import android.widget.CheckBox;

import java.lang.ref.WeakReference;

import re.snapwi.android.R;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.io.Profile;
import re.snapwi.io.ResultResponse;
import re.snapwi.util.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FollowCallback implements Callback<ResultResponse> {

	private WeakReference<CheckBox> checkbox;
	private WeakReference<Profile> profile;
	private final boolean isFollowCall;
	private final int errorMsg;

	public FollowCallback(CheckBox checkbox, Profile profile) {
		this.profile = new WeakReference<>(profile);
		this.checkbox = new WeakReference<>(checkbox);
		isFollowCall = checkbox.isChecked();
		// Example: a checked box gives R.string.unable_to_follow and, on failure, a reset to
		// unchecked.
		errorMsg = isFollowCall ? R.string.unable_to_follow : R.string.unable_to_unfollow;
	}

	@Override
	public void success(ResultResponse resultResponse, Response response) {
		if (resultResponse.hasError()) {
			// checkbox still around
			if (checkbox.get() != null)
				resetState();
		} else {
			// The profile has been collected, so there is nothing left to update.
			if (profile.get() == null) {
				return;
			} else if (isFollowCall) {
				profile.get().setAsFollowing();
			} else {
				profile.get().setAsNotFollowing();
			}
		}
	}

	@Override
	public void failure(RetrofitError retrofitError) {
		if (checkbox.get() != null)
			resetState();
	}

	/**
	 * Called only after the caller has seen a non-null checkbox; it restores the state from before
	 * the request.
	 */
	private void resetState() {
		checkbox.get().setChecked(!isFollowCall);
		Bus.post(new ShowToastEvent(errorMsg));
	}
}
