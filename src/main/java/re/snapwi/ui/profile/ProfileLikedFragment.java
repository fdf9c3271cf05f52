/*
 * Shows a paged staggered grid of the photos a user has liked, lets the viewer open any of them in
 * a gallery or toggle its like, and undoes a toggle the server does not accept. fetchItems
 * requests a page with a callback that wraps the result in a LikedPhotosEvent. That event comes
 * back through the bus to a main-thread handler, which applies it only if it is not stale and
 * carries this fragment's user id. A like toggle changes the Image locally first and then sends
 * the request. On an error response or a network failure, a sticky FragmentLikedErrorEvent carries
 * the photo id back so the same Image can be toggled again and its row redrawn.
 */
package re.snapwi.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.List;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.event.SendScreenEvent;
import re.snapwi.event.UserIdItemsEvent;
import re.snapwi.io.Image;
import re.snapwi.io.LikeResponse;
import re.snapwi.io.PhotoLike;
import re.snapwi.rest.ImagesService;
import re.snapwi.ui.ListBusFragment;
import re.snapwi.ui.gallery.PhotoGalleryFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.PhotoUtils;
import re.snapwi.util.ProfileUtils;
import re.snapwi.util.UiUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileLikedFragment extends ListBusFragment<Image> implements LikedAdapter.OnItemClickListener {

    /**
     * Used as the source key handed to the gallery and as the tag under which the gallery fragment
     * is appended.
     */
    static final String TAG = ProfileLikedFragment.class.getName();

    @Inject ImagesService service;
    @Inject Picasso picasso;

    /**
     * Read from the "UserIdKey" argument in onAttach and used both as the request's user id and to
     * filter incoming LikedPhotosEvents.
     */
    Integer userId;

    /**
     * Bound in createView; createBaseAdapter dereferences it, so it relies on the view having been
     * created before the adapter.
     */
    TextView emptyText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
        this.userId = getArguments().getInt("UserIdKey");
    }

    @Override
    protected void fetchItems(int offset) {
        ProfileUtils.PhotosCallback callback = new ProfileUtils.PhotosCallback<>(userId, new LikedPhotosEvent());
        // Asks for a page of 20 liked photos starting at offset; the outcome is delivered through
        // the callback, not returned.
        service.getLikedPhotos(20, offset, userId, callback);
    }

    public void onEventMainThread(LikedPhotosEvent event) {
        // The sticky event is removed first so it is not delivered again when a subscriber
        // registers later.
        Bus.removeStickyEvent(event);
        // Responses the base class judges stale are dropped; after that, only events for this
        // fragment's user id update the list, so another liked-photos fragment on the bus is
        // unaffected.
        if (isStaleData(event.getResponse())) return;

        if (event.isMatchingId(userId)) {
            updateViewsFromEvent(event);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Reports the "My Likes" screen each time the view is built, not once per fragment.
        Bus.post(new SendScreenEvent("My Likes"));
        View root = inflater.inflate(R.layout.fragment_staggered_photos, container, false);

        emptyText = (TextView) root.findViewById(R.id.emptyTextView);
        emptyText.setText(R.string.profile_photos_emptyview);

        RecyclerView grid = (RecyclerView) root.findViewById(R.id.staggeredGridView);
        grid.setHasFixedSize(true);

        int spanCount = getResources().getInteger(R.integer.staggered_grid_columns);
        // One entry per grid column, handed to the scroll listener together with the layout
        // manager.
        int[] lasts = new int[spanCount];
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        grid.setLayoutManager(manager);

        // The parent fragment must implement DragTopListener, otherwise this cast throws
        // ClassCastException.
        DragTopLayout dragLayout = ((DragTopListener) getParentFragment()).provideDragTopLayout();
        grid.addOnScrollListener(new ProfileUtils.ProfileScrollListener(this, dragLayout, manager, lasts));
        return root;
    }

    @Override
    protected RecyclerView.Adapter createBaseAdapter(Context context, List<Image> images) {

        final LikedAdapter adapter = new LikedAdapter(this, images, context, picasso);

        // Sets the initial empty-text state; the observer keeps it in step only on onChanged
        // (notifyDataSetChanged), so a list going from 3 items to 0 that way shows the text, while
        // item-range notifications do not update it.
        emptyText.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        return adapter;
    }
    /**
     * Restarts paging whenever the profile toolbar asks for a refresh; unlike the photos fragment,
     * there is no check that the profile is the logged-in user's.
     */
    public void onEventMainThread(MyToolbarMenuHandler.StartRefreshProfileEvent event) {
        restartFetchingItems();
    }

    @Override
    public void onClick(int position) {
        // The gallery gets the whole current list plus the tapped position, so it can page through
        // the other liked photos.
        PhotoGalleryFragment fragment = PhotoGalleryFragment.instance(getItems(), position, TAG);
        UiUtils.appendToRoot(getActivity().getSupportFragmentManager(), fragment, TAG);
    }

    @Override
    public void onLiked(int position, boolean toLike) {
        Image image = getItemAt(position);
        // The local state is flipped before the request, so the change shows without waiting for
        // the server; a later FragmentLikedErrorEvent flips it back.
        PhotoUtils.toggleLike(image);
        postPhotoLike(image.getPhotoId());
    }

    private void postPhotoLike(String photoId) {
        service.likePhoto(new PhotoLike(photoId), new RevertPhotoLikeCallback(photoId));
    }

    /**
     * Static, so a pending request holds no reference to the fragment; it reports trouble only by
     * posting a sticky event with the photo id, which the fragment handles once registered.
     */
    private static class RevertPhotoLikeCallback implements Callback<LikeResponse> {
        private String id;

        public RevertPhotoLikeCallback(String photoId) {
            this.id = photoId;
        }
        @Override
        public void success(LikeResponse response, Response r) {
            // An error flag inside a successful HTTP response counts as a failure too; a clean
            // success posts nothing, because the local toggle already matches.
            if (response.hasError()) {
                Bus.postSticky(new FragmentLikedErrorEvent(id));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Bus.postSticky(new FragmentLikedErrorEvent(id));
        }
    }

    /**
     * Carries only the id; the handler finds the Image by building a new Image from that id and
     * searching the list.
     */
    public static class FragmentLikedErrorEvent {
        public String photoId;

        public FragmentLikedErrorEvent(String photoId) {
            this.photoId = photoId;
        }
    }

    public void onEventMainThread(FragmentLikedErrorEvent event) {
        Bus.removeStickyEvent(event);
        // Items can be null before the first page arrives; then there is nothing to revert.
        if (getItems() == null) return;
        // The like request failed: undo the local toggle
        int index = getItems().indexOf(new Image(event.photoId));
        // indexOf finds the photo only if Image.equals matches on the id; -1, for example after a
        // refresh dropped the photo, leaves everything unchanged.
        if (index != -1) {
            Image image = getItemAt(index);
            PhotoUtils.toggleLike(image);
            // Redraws just the reverted row.
            onItemsUpdated(index);
        }
    }

    /**
     * A distinct event type, so liked-photo pages reach this handler rather than subscribers of
     * other UserIdItemsEvent subclasses.
     */
    public class LikedPhotosEvent extends UserIdItemsEvent<Image> {}

    @Override
    protected int listViewResourceId() {
        // Tells the base class which view id in the inflated layout holds the list.
        return R.id.staggeredGridView;
    }
}
