/*
 * Shows, as a paged grid, the profiles that one user follows, and lets the viewer follow or
 * unfollow each of them. Pages are requested from UserService as the list scrolls, and the results
 * return as sticky FollowingItemsEvent posts on the Bus. The main-thread handler filters those
 * events by user id before handing them to the ListBusFragment base. Follow taps from
 * FollowAdapter go through clickFollow, whose network result comes back as a FollowActionEvent
 * that updates the stored Profile in place. Both user ids are read in onAttach, after injection,
 * so they are set before any fetch.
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

public class ProfileFollowingFragment extends ListBusFragment<Profile>
        implements FollowAdapter.FollowClickListener {
    /**
     * Id of the signed-in user, taken from the session. It decides whether a toolbar refresh
     * applies to this list, and it is passed to the adapter.
     */
    int loggedUserId;
    /**
     * Id of the user whose followings are listed, read from the "UserIdKey" argument.
     */
    Integer userId;
    UserService service;
    SessionController session;
    Picasso picasso;
    TextView emptyTextView;

    @Override protected int listViewResourceId() {
        return R.id.followRecyclerView;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
        // The injection just above fills session, which the next line uses, so injection must stay
        // first.
        userId = getArguments().getInt("UserIdKey");
        loggedUserId = session.getLoggedUserId();
    }

    @Override protected void fetchItems(int nextPageStart) {
        // Requests 20 profiles starting at nextPageStart. Success and failure are both posted as
        // events tagged with userId, so the handler can tell them apart from results for another
        // user.
        service.getFollowing(20, nextPageStart, userId, new Callback<Profiles>() {
            @Override public void success(Profiles following, Response response) {
               Bus.postSticky(new FollowingItemsEvent(following , response, userId));
            }

            @Override public void failure(RetrofitError error) {
                Bus.postSticky(new FollowingItemsEvent(error, userId));
            }
        });
    }

    /**
     * A profile refresh from the toolbar reloads this list only when the listed user is the
     * signed-in one.
     */
    public void onEventMainThread(MyToolbarMenuHandler.StartRefreshProfileEvent event) {
        if (loggedUserId == userId) {
            restartFetchingItems();
        }
    }

    public void onEventMainThread(FollowingItemsEvent event) {
        Bus.removeStickyEvent(event);
        // Events for another user's list are ignored; only a matching id updates the views.
        if (event.isMatchingId(userId)) {
            updateViewsFromEvent(event);
        }
        Bus.removeStickyEvent(event);
    }

    @Override protected RecyclerView.Adapter createBaseAdapter(Context context, List<Profile> objects) {
        // The empty text is shown when the list passed in has no profiles, and hidden otherwise.
        // This relies on createView having set emptyTextView first.
        emptyTextView.setVisibility(objects.isEmpty() ? View.VISIBLE : View.GONE);
        return new FollowAdapter(objects, context, picasso, this, loggedUserId);
    }

    @Override protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_profile_follow, container, false);
        emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
        emptyTextView.setText(R.string.emptytext_profile_following);
        RecyclerView followRecyclerView = (RecyclerView) view.findViewById(R.id.followRecyclerView);
        followRecyclerView.setHasFixedSize(true);
        // The column count comes from a resource, so it can differ between configurations; the
        // grid scrolls vertically.
        int managerColumnCount = getResources().getInteger(R.integer.manager_columns);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), managerColumnCount);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        followRecyclerView.setLayoutManager(gridLayoutManager);
        // The parent fragment must implement DragTopListener, or this cast fails. Its drag layout
        // is handed to the scroll listener.
        DragTopLayout dragLayout = ((DragTopListener) getParentFragment()).provideDragTopLayout();
        followRecyclerView.setOnScrollListener(getOnScrollListener(gridLayoutManager, dragLayout));
        return view;
    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager,
            final DragTopLayout dragLayout) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On every scroll event, the drag layout's touch mode is set from
                // AttachUtil.isRecyclerViewAttach for this list.
                dragLayout.setTouchMode(AttachUtil.isRecyclerViewAttach(recyclerView));
                // The next page is loaded when no fetch is running, more items can be loaded, and
                // the last visible item is within five of the end. For example, with 40 items
                // loaded, making item 35 visible triggers a fetch because 35 >= 40 - 5.
                boolean shouldLoadNextPage = notFetchingButCanLoadMore()
                        && layoutManager.findLastVisibleItemPosition() >=
                        layoutManager.getItemCount() - 5;
                if (shouldLoadNextPage) {
                    startFetchingItems();
                }
            }
        };
    }

    @Override public void clickFollow(final Profile profile, final int followPosition) {
        // This local userId is the tapped profile's id and shadows the field. followPosition
        // travels with the event so the result can find the row again.
        final int userId = profile.getUserId();
        // A profile that is already followed gets unfollowed, otherwise it gets followed. The
        // boolean in the event records which action was tried: true means follow.
        if (profile.isFollowing()) {
            service.unfollowUser(new UserId(userId), new Callback<ResultResponse>() {
                @Override public void success(ResultResponse resultResponse, Response response) {
                    Bus.post(new FollowActionEvent(resultResponse, userId, followPosition, false));
                }

                @Override public void failure(RetrofitError error) {
                    Bus.post(new FollowActionEvent(error, userId, followPosition, false));
                }
            });
        } else {
            service.followUser(new UserId(userId), new Callback<ResultResponse>() {
                @Override public void success(ResultResponse resultResponse, Response response) {
                    Bus.post(new FollowActionEvent(resultResponse, userId, followPosition, true));
                }

                @Override public void failure(RetrofitError error) {
                    Bus.post(new FollowActionEvent(error, userId, followPosition, true));
                }
            });
        }
    }

    public void onEventMainThread(FollowActionEvent action) {
        boolean isFollowAction = action.isFollowAction();
        // On failure, the toast names the attempted action, and the list is redrawn from the
        // profiles, which are left unchanged.
        if (action.hasError()) {
            int errorMessage = isFollowAction ? R.string.unable_to_follow : R.string.unable_to_unfollow;
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            notifyDataSetChanged();
        } else {
            Profile profile = getItemAt(action.getPosition());
            // The update applies only if the item at the stored position still has the same user
            // id, so a row that moved or was replaced is left alone. A null item is skipped.
            if (profile != null && profile.getUserId() == action.getUserId()) {
                profile.setFollowStatus(isFollowAction ? Profile.FOLLOWING : Profile.UNFOLLOWING);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Carries either one page of followed profiles or the error, together with the user id the
     * request was for.
     */
    public static class FollowingItemsEvent extends UserIdItemsEvent<Profile> {
        public FollowingItemsEvent(ItemsResponse<Profile> items, Response response, int userId) {
            super(items, response, userId);
        }

        public FollowingItemsEvent(RetrofitError error, int userId) {
            super(error, userId);
        }
    }

    /**
     * Result of a follow or unfollow request, carrying the target user id, the list position and
     * whether it was a follow.
     */
    public static class FollowActionEvent extends FollowEvent {
        public FollowActionEvent(ResultResponse result, int userId, int position,
                boolean isFollowAction) {
            super(result, userId, position, isFollowAction);
        }

        public FollowActionEvent(RetrofitError error, int userId, int position,
                boolean isFollowAction) {
            super(error, userId, position, isFollowAction);
        }
    }
}
