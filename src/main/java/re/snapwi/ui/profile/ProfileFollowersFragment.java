/*
 * Shows a paged grid of the users who follow a given profile, with a follow or unfollow toggle on
 * each row. onAttach injects dependencies and reads the viewer's id from the session and the
 * profile's id from the arguments. fetchItems asks for 20 followers from an offset and posts the
 * result as a sticky FollowersItemsEvent tagged with the profile id. The handler consumes that
 * event and applies it only when it is not stale and the id matches. Scrolling near the end loads
 * more and updates the parent's DragTopLayout touch mode. Follow clicks post a FollowActionEvent
 * carrying the row position, which updates that row.
 */
package re.snapwi.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.List;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.cache.SessionController;
import re.snapwi.event.FollowEvent;
import re.snapwi.event.UserIdItemsEvent;
import re.snapwi.io.ItemsResponse;
import re.snapwi.io.Profile;
import re.snapwi.io.Profiles;
import re.snapwi.io.ResultResponse;
import re.snapwi.io.UserId;
import re.snapwi.rest.UserService;
import re.snapwi.ui.ListBusFragment;
import re.snapwi.util.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileFollowersFragment extends ListBusFragment<Profile>
    implements FollowAdapter.FollowClickListener {

  @Inject UserService service;
  @Inject Picasso picasso;
  @Inject SessionController session;
  /**
   * loggedUserId is the viewer, while userId is the profile whose followers are listed.
   */
  int loggedUserId;
  Integer userId;

  TextView emptyTextView;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    ((App) ((Activity) context).getApplication()).component().inject(this);
    loggedUserId = session.getLoggedUserId();
    // Bundle.getInt returns 0 when the "UserIdKey" argument is absent.
    userId = getArguments().getInt("UserIdKey");
  }

  @Override protected void fetchItems(int offset) {
    Callback<Profiles> callback = new Callback<Profiles>() {
      @Override public void success(Profiles profiles, Response response) {
        Bus.postSticky(new FollowersItemsEvent(profiles, response, userId));
      }

      @Override public void failure(RetrofitError error) {
        Bus.postSticky(new FollowersItemsEvent(error, userId));
      }
    };
    // The page size is fixed at 20, and offset says where the page starts.
    service.getFollowers(20, offset, userId, callback);
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(MyToolbarMenuHandler.StartRefreshProfileEvent event) {
    // Refreshes only when viewing one's own followers; userId is unboxed for the comparison.
    if (loggedUserId == userId) restartFetchingItems();
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(FollowersItemsEvent event) {
    // The sticky event is removed first so it is not delivered again when the fragment
    // re-registers. Error-only events have no response and skip the staleness check. The id match
    // filters out events meant for other instances, because sticky events are shared.
    Bus.removeStickyEvent(event);
    Response response = event.getResponse();
    if (response != null && isStaleData(response.getUrl())) {
      return;
    }
    if (event.isMatchingId(userId)) {
      updateViewsFromEvent(event);
    }
  }

  @Override
  protected RecyclerView.Adapter createBaseAdapter(Context context, List<Profile> items) {
    // The empty view is updated each time an adapter is built from the current items.
    emptyTextView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    return new FollowAdapter(items, context, picasso, this, loggedUserId);
  }

  @Override protected View createView(LayoutInflater inflater, ViewGroup container) {
    View root = inflater.inflate(R.layout.fragment_profile_follow, container, false);
    emptyTextView = (TextView) root.findViewById(R.id.emptyTextView);
    emptyTextView.setText(R.string.emptytext_followers);
    RecyclerView listView = (RecyclerView) root.findViewById(listViewResourceId());
    listView.setHasFixedSize(true);
    int numberOfColumns = getResources().getInteger(R.integer.manager_columns);
    GridLayoutManager manager = new GridLayoutManager(getActivity(), numberOfColumns);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    listView.setLayoutManager(manager);
    // The parent fragment must implement DragTopListener, or this cast throws ClassCastException.
    DragTopLayout dragTopLayout =
        ((DragTopListener) getParentFragment()).provideDragTopLayout();
    listView.setOnScrollListener(getOnScrollListener(manager, dragTopLayout));
    return root;
  }

  private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager manager,
      final DragTopLayout dragLayout) {
    return new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // update top view's touch mode
        boolean attachMode = AttachUtil.isRecyclerViewAttach(recyclerView);
        dragLayout.setTouchMode(attachMode);
        // load more data
        if (notFetchingButCanLoadMore()) {
          // Fetches the next page once the last visible row is within five of the end: with 40
          // items, position 35 triggers a fetch (35 >= 35) but 34 does not.
          if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 5) {
            startFetchingItems();
          }
        }
      }
    };
  }

  @Override public void clickFollow(Profile profile, final int position) {
    // The current follow state picks the call: a followed profile is unfollowed, with
    // isFollowAction false. userId and position are captured for the callbacks.
    final int userId = profile.getUserId();
    if (profile.isFollowing()) {
      Callback<ResultResponse> callback = new Callback<ResultResponse>() {
        @Override public void success(ResultResponse resultResponse, Response response) {
          Bus.post(new FollowActionEvent(resultResponse, userId, position, false));
        }

        @Override public void failure(RetrofitError error) {
          Bus.post(new FollowActionEvent(error, userId, position, false));
        }
      };
      service.unfollowUser(new UserId(userId), callback);
    } else {
      Callback<ResultResponse> callback = new Callback<ResultResponse>() {
        @Override public void success(ResultResponse resultResponse, Response response) {
          Bus.post(new FollowActionEvent(resultResponse, userId, position, true));
        }

        @Override public void failure(RetrofitError error) {
          Bus.post(new FollowActionEvent(error, userId, position, true));
        }
      };
      service.followUser(new UserId(userId), callback);
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(FollowActionEvent event) {
    boolean isFollowAction = event.isFollowAction();
    if (event.hasError()) {
      // On error the toast text depends on which action failed, and the model is left unchanged.
      int errorId =
          isFollowAction ? R.string.unable_to_follow : R.string.unable_to_unfollow;
      Toast.makeText(getActivity(), errorId, Toast.LENGTH_LONG).show();
      // reset proper follow state
      notifyDataSetChanged();
    } else {
      // The position may now hold a different row if the list changed meanwhile, so the user id is
      // checked before the status is updated. A null item leaves everything as it is.
      Profile profile = getItemAt(event.getPosition());
      if (profile != null) {
        int userId = profile.getUserId();
        if (userId == event.getUserId()) {
          profile.setFollowStatus(isFollowAction ? Profile.FOLLOWING : Profile.UNFOLLOWING);
          notifyDataSetChanged();
        }
      }
    }
  }

  @Override protected int listViewResourceId() {
    return R.id.followRecyclerView;
  }

  /**
   * A separate event type lets bus subscribers receive only follower pages.
   */
  public static class FollowersItemsEvent extends UserIdItemsEvent<Profile> {
    public FollowersItemsEvent(ItemsResponse<Profile> value, Response response, int userId) {
      super(value, response, userId);
    }

    public FollowersItemsEvent(RetrofitError error, int userId) {
      super(error, userId);
    }
  }

  public static class FollowActionEvent extends FollowEvent {
    public FollowActionEvent(ResultResponse value, int userId, int position, boolean isFollowAction) {
      super(value, userId, position, isFollowAction);
    }

    public FollowActionEvent(RetrofitError error, int userId, int position, boolean isFollowAction) {
      super(error, userId, position, isFollowAction);
    }
  }
}
