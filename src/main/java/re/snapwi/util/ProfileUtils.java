/*
 * Builds ProfileFragment instances with their argument bundle and maps level numbers to string
 * resources. It also holds three profile helpers: a parcelable BasicProfile summary, a Retrofit
 * callback that forwards results to the bus, and a scroll listener that triggers paging. A
 * fragment can start from a BasicProfile, for example one built from a Gig by from, or from a full
 * Profile. getProfileFragment stores whichever one is given and null for the other. Both callback
 * outcomes are posted tagged with the user id the callback was created for.
 */
package re.snapwi.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.dragtoplayout.DragTopLayout;

import re.snapwi.android.R;
import re.snapwi.event.UserIdItemsEvent;
import re.snapwi.io.Gig;
import re.snapwi.io.ItemsResponse;
import re.snapwi.io.Profile;
import re.snapwi.ui.ListBusFragment;
import re.snapwi.ui.profile.ProfileFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileUtils {

    /**
     * Indexed by level number, in the same order as LEVELS_STRING, so entry 2 is the advanced
     * level in both.
     */
    static final int[] LEVELS = new int[]{
            R.string.level_explorer,
            R.string.level_shooter,
            R.string.level_advanced,
            R.string.level_expert,
            R.string.level_elite,
            R.string.level_pro

    };

    static final String[] LEVELS_STRING = new String[]{
            "EXPLORER",
            "SHOOTER",
            "ADVANCED",
            "EXPERT",
            "ELITE",
            "PRO"
    };

    public static int getLevelResId(int level) {
        // Levels at or past the end fall back to the entry at Profile.EXPLORER; a negative level
        // throws ArrayIndexOutOfBoundsException.
        if (level < LEVELS.length) {
            return LEVELS[level];
        } else {
            return LEVELS[Profile.EXPLORER];
        }
    }

    public static ProfileFragment instance(final BasicProfile profile) {
        // Both overloads read the id from the object they are given, so a null profile throws
        // NullPointerException.
        return getProfileFragment(profile, null, profile.getUserId());
    }

    public static ProfileFragment instance(final Profile profile) {
        return getProfileFragment(null, profile, profile.getUserId());
    }

    /**
     * "UserIdKey" is the same key that bundleUserId writes.
     */
    public static ProfileFragment getProfileFragment(final BasicProfile basicProfile, final Profile profile, final int userId) {
        final Bundle bundle = new Bundle();
        bundle.putInt("UserIdKey", userId);
        // putParcelable accepts null, so the profile kind that was not given is stored as null
        // under its key.
        bundle.putParcelable("BasicProfileKey", basicProfile);
        bundle.putParcelable("ProfileKey", profile);
        final ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setArguments(bundle);
        return profileFragment;
    }

    public static BasicProfile from(Gig gig) {
        return new BasicProfile(gig.getUserId())
                .avatarUrl(gig.getAvatar())
                .coverImageUrl(gig.getLargeCoverImageUrl())
                .fullName(gig.getName())
                .userName(gig.getUsername());
    }

    public static class BasicProfile implements Parcelable {
        private int userId;
        private String fullName;
        private String avatarUrl;
        private String description;
        private String coverImageUrl;
        private String userName;

        public BasicProfile(int userId) {
            // The description starts as newline, space, newline, space; nothing in this class
            // changes it, and it is parceled like the other fields.
            description = "\n" + " " + "\n" + " ";
            this.userId = userId;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, fullName first and then
         * userId; changing one order without the other scrambles restored profiles.
         */
        protected BasicProfile(Parcel in) {
            fullName = in.readString();
            userId = in.readInt();
            avatarUrl = in.readString();
            description = in.readString();
            coverImageUrl = in.readString();
            userName = in.readString();
        }

        public BasicProfile userName(String userName) {
            this.userName = userName;
            return this;

        }

        public String getFullName() {
            return fullName;
        }

        public BasicProfile fullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public int getUserId() {
            return userId;
        }

        public BasicProfile avatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public BasicProfile coverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fullName);
            dest.writeInt(userId);
            dest.writeString(avatarUrl);
            dest.writeString(description);
            dest.writeString(coverImageUrl);
            dest.writeString(userName);
        }

        /**
         * Android's Parcelable requires this public static CREATOR field to rebuild instances from
         * a Parcel.
         */
        public static final Creator<BasicProfile> CREATOR = new Creator<BasicProfile>() {
            @Override
            public BasicProfile createFromParcel(Parcel in) {
                return new BasicProfile(in);
            }

            @Override
            public BasicProfile[] newArray(int size) {
                return new BasicProfile[size];
            }
        };
    }

    public static class PhotosCallback<T> implements Callback<ItemsResponse<T>> {

        int userId;
        UserIdItemsEvent<T> event;

        public PhotosCallback(int userId, UserIdItemsEvent<T> event) {
            this.userId = userId;
            this.event = event;
        }

        @Override
        public void success(ItemsResponse<T> items, Response response) {
            // The stored userId lets subscribers tell which profile a result belongs to.
            Bus.postSticky(event.success(items, response, userId));
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            Bus.postSticky(event.failure(retrofitError, userId));
        }
    }

    public static class ProfileScrollListener extends RecyclerView.OnScrollListener {
        DragTopLayout dragLayout;
        StaggeredGridLayoutManager manager;
        ListBusFragment fragment;
        /**
         * The caller supplies this buffer; findLastCompletelyVisibleItemPositions fills it in
         * place on every scroll and needs at least one slot per span.
         */
        int[] into;

        public ProfileScrollListener(ListBusFragment fragment, DragTopLayout dragLayout, StaggeredGridLayoutManager manager, int[] into) {
            this.fragment = fragment;
            this.dragLayout = dragLayout;
            this.manager = manager;
            this.into = into;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            dragLayout.setTouchMode(AttachUtil.isRecyclerViewAttach(recyclerView));
            if (fragment.notFetchingButCanLoadMore()) {
                manager.findLastCompletelyVisibleItemPositions(into);
                // Only the first span's position is used; it is -1 when no item in that span is
                // fully visible.
                int scrolledItems = into[0];
                // Fetching starts once that position reaches half the item count: with 40 items,
                // position 20 or more starts a fetch. The notFetchingButCanLoadMore check stops
                // later scrolls from starting another fetch while one is running.
                if (scrolledItems >= manager.getItemCount() * 0.5f) {
                    fragment.startFetchingItems();
                }
            }
        }
    }
}
