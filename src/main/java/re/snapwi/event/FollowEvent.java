/*
 * Result of a follow or unfollow call for one user, keeping the position passed in so the caller
 * can locate the affected entry.
 */
package re.snapwi.event;

import re.snapwi.io.ResultResponse;

import retrofit.RetrofitError;

public class FollowEvent {
  private ResultResponse result;
  private RetrofitError error;
  private int userId;
  private int position;
  private boolean isFollowAction;

  public FollowEvent(ResultResponse resultResponse, int userId, int position, boolean followAction) {
    this.result = resultResponse;
    this.userId = userId;
    this.position = position;
    this.isFollowAction = followAction;

  }

  public FollowEvent(RetrofitError error, int userId, int position, boolean isFollowAction) {
    this.error = error;
    this.userId = userId;
    this.position = position;
    this.isFollowAction = isFollowAction;
  }

  public boolean hasError() {
    // The error check comes first because the failure constructor leaves result null; on success,
    // an error reported by ResultResponse.hasError also counts as failure.
    return error != null || result.hasError();
  }

  public int getUserId() {
    return userId;
  }

  public int getPosition() {
    return position;
  }

  public boolean isFollowAction() {
    return isFollowAction;
  }
}
