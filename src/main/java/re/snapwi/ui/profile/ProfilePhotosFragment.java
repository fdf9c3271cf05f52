/*
 * Shows a paged staggered grid of one user's profile images and opens a gallery on tap. fetchItems
 * requests 20 images at a time and posts the outcome as a sticky ProfilePhotosEvent. The
 * main-thread handler accepts that event only if it is not stale and matches this fragment's user
 * id. When the viewed profile belongs to the logged-in user, upload events and toolbar refresh
 * requests restart paging. The scroll listener sets the parent's drag-top touch mode and triggers
 * the next page. A PhotoRemovedEvent tagged with this fragment's source key redraws the grid.
 */
package re.snapwi.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.List;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.cache.SessionController;
import re.snapwi.controller.PhotoUploadController;
import re.snapwi.event.PhotoRemovedEvent;
import re.snapwi.event.UserIdItemsEvent;
import re.snapwi.io.Image;
import re.snapwi.io.Images;
import re.snapwi.io.ItemsResponse;
import re.snapwi.rest.ImagesService;
import re.snapwi.ui.ListBusFragment;
import re.snapwi.ui.StaggeredGridAdapter;
import re.snapwi.ui.gallery.PhotoGalleryFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.RecyclerItemClickListener;
import re.snapwi.util.UiUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfilePhotosFragment extends ListBusFragment<Image> implements RecyclerItemClickListener.OnItemClickListener {

    /**
     * Combined with userId to form the source key shared by the gallery and PhotoRemovedEvent
     * matching.
     */
    private static final String TAG = ProfilePhotosFragment.class.getName();

    @Inject SessionController session;
    @Inject ImagesService service;
    @Inject Picasso picasso;

    /**
     * Both ids are set in onAttach; comparing Integer with int unboxes userId, so the checks
     * compare values, not references.
     */
    Integer userId;
    int loginUserId;

    /**
     * The scroll listener reads this field when it fires, not when it is created, so assigning it
     * after setOnScrollListener still works.
     */
    DragTopLayout dragLayout;
    TextView emptyTextView;


    /**
     * One constructor for a response and one for a failure; both carry the user id so the handler
     * can filter by profile.
     */
    public class ProfilePhotosEvent extends UserIdItemsEvent<Image> {

        public ProfilePhotosEvent(ItemsResponse<Image> response, Response r, int userId) {
            super(response, r, userId);
        }
        public ProfilePhotosEvent(RetrofitError error, int userId) {
            super(error, userId);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
        // session comes from the injection just above, so that injection must run first.
        loginUserId = session.getLoggedUserId();
        userId = getArguments().getInt("UserIdKey");
    }

    @Override
    protected void fetchItems(int offset) {
        service.getProfileImages(20, offset, userId, new Callback<Images>() {
            @Override
            public void success(Images images, Response response) {
                // Posted sticky so a result that arrives while the fragment is not registered can
                // still reach it; the handler removes it.
                Bus.postSticky(new ProfilePhotosEvent(images, response, userId));
            }

            @Override
            public void failure(RetrofitError error) {
                Bus.postSticky(new ProfilePhotosEvent(error, userId));
            }
        });
    }

    public void onEventMainThread(PhotoUploadController.UploadEvent event) {
        // Only the viewer's own profile reloads after an upload, and only for events where
        // isNotForGig is true.
        if (loginUserId == userId && event.isNotForGig()) {
            restartFetchingItems();
        }
    }

    public void onEventMainThread(MyToolbarMenuHandler.StartRefreshProfileEvent event) {
        if (loginUserId == userId) {
            restartFetchingItems();
        }
    }

    public void onEventMainThread(ProfilePhotosEvent event) {
        Bus.removeStickyEvent(event);
        Response r = event.getResponse();
        // The stale check uses the response URL and is skipped when there is no Response, as with
        // a failure event, so errors still reach the id check.
        if (r != null && isStaleData(r.getUrl())) return;

        if (event.isMatchingId(userId)) {
            updateViewsFromEvent(event);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_staggered_photos, container, false);

        emptyTextView = (TextView) root.findViewById(R.id.emptyTextView);
        emptyTextView.setText(R.string.profile_photos_emptyview);

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.staggeredGridView);
        recyclerView.setHasFixedSize(true);

        int spanCount = getResources().getInteger(R.integer.staggered_grid_columns);
        // One slot per column; findLastCompletelyVisibleItemPositions fills it in the scroll
        // listener.
        int[] lasts = new int[spanCount];
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // setOnScrollListener replaces any listener already set, rather than adding one.
        recyclerView.setOnScrollListener(getOnscrollChangeListener(lasts, manager));
        dragLayout = ((DragTopListener) getParentFragment()).provideDragTopLayout();

        // Taps are detected by a touch listener, since the adapter here is given no click
        // callback.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

        return root;
    }

    @Override
    protected RecyclerView.Adapter createBaseAdapter(Context context, List<Image> images) {

        final StaggeredGridAdapter adapter = new StaggeredGridAdapter(images, context, picasso);

        // Initial empty-text state; the observer updates it only on onChanged notifications.
        emptyTextView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                emptyTextView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        return adapter;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The key includes the user id, for example the class name followed by 42, so gallery
        // removals only match this user's photos fragment.
        String source = getUniquePhotoIdSource();
        PhotoGalleryFragment fragment = PhotoGalleryFragment.instance(getItems(), position, source);
        UiUtils.appendToRoot(getActivity().getSupportFragmentManager(), fragment, source);
    }


    private String getUniquePhotoIdSource() {
        // String concatenation turns a null userId into the text "null" rather than throwing.
        return TAG + userId;
    }


    private RecyclerView.OnScrollListener getOnscrollChangeListener(final int[] lastPositions, final StaggeredGridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Lets the drag-top layout take touches according to AttachUtil's check of the
                // list's scroll position, re-evaluated on every scroll.
                dragLayout.setTouchMode(AttachUtil.isRecyclerViewAttach(recyclerView));

                // A page is requested only when the base class reports no fetch in progress and
                // more to load.
                if (notFetchingButCanLoadMore()) {
                    // Only the first column's entry is tested: with 40 items loaded, the next page
                    // starts once that column's last fully visible item is at position 20 or
                    // later.
                    layoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
                    // Load the next page once half of the loaded items have been scrolled past
                    if (lastPositions[0] >= layoutManager.getItemCount() * 0.5f)
                        startFetchingItems();
                }
            }
        };
    }

    public void onEventMainThread(PhotoRemovedEvent event) {
        // The sticky event is removed only when the source matches, so events for other sources
        // stay available to their own fragments.
        if (event.isMatchingSource(getUniquePhotoIdSource())) {
            Bus.removeStickyEvent(event);
            notifyDataSetChanged();
        }
    }
    @Override
    protected int listViewResourceId() {
        // Tells the base class which view id in the inflated layout holds the list.
        return R.id.staggeredGridView;
    }

}
