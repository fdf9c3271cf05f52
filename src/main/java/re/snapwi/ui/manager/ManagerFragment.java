/*
 * Shows the images returned by getUploads in a paged staggered grid, and gives each image a popup
 * menu to share, report, edit details, view on the web or remove it. fetchItems requests pages of
 * 20 and posts the outcome as a sticky UploadsEvent. The matching handler takes that event off the
 * bus, drops stale responses and passes the rest to updateViewsFromEvent. Scrolling past half of
 * the loaded items starts the next page. Removal is a round trip: the menu shows a progress
 * fragment and calls the controller, then the PhotoRemovedByIdEvent handler deletes the item and
 * dismisses the progress.
 */
package re.snapwi.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.controller.PhotoServiceController;
import re.snapwi.event.ItemsEvent;
import re.snapwi.event.PhotoRemovedEvent;
import re.snapwi.event.ReportPhotoEvent;
import re.snapwi.event.SendGaEvent;
import re.snapwi.event.SendScreenEvent;
import re.snapwi.event.SharePhotoEvent;
import re.snapwi.event.ShowProgressFragmentEvent;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.event.ViewOnWebEvent;
import re.snapwi.io.Image;
import re.snapwi.io.Images;
import re.snapwi.io.ItemsResponse;
import re.snapwi.rest.ImagesService;
import re.snapwi.ui.ListBusFragment;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.WebviewFragment;
import re.snapwi.ui.gallery.PhotoGalleryFragment;
import re.snapwi.ui.widget.RetryLayout;
import re.snapwi.util.Bus;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UserInputUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ManagerFragment extends ListBusFragment<Image> {

    /**
     * Passed as the source tag when opening the gallery, and checked on PhotoRemovedEvent so that
     * only removals from a gallery opened here are handled.
     */
    public static final String TAG = ManagerFragment.class.getName();

    /**
     * These fields are filled by the application component in onAttach and stay null until then.
     */
    @Inject ImagesService service;
    @Inject Picasso picasso;
    @Inject PhotoServiceController controller;

    /**
     * Assigned in createView and read in createBaseAdapter, so the adapter must only be built
     * after the view has been created.
     */
    private TextView emptyTextView;

    @Override
    public void onAttach(Activity activity) {
        // Injection runs at attach time, so the service, Picasso and controller are set before
        // onCreateView builds the views.
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
    }

    @Override
    protected void fetchItems(int startIndex) {
        // Asks for 20 items from startIndex onward. Both success and failure are posted sticky, so
        // the result stays on the bus until onEventMainThread(UploadsEvent) removes it.
        service.getUploads(20, startIndex, new Callback<Images>() {
            @Override
            public void success(Images uploads, Response response) {
                Bus.postSticky(new UploadsEvent(uploads, response));
            }

            @Override
            public void failure(RetrofitError error) {
                Bus.postSticky(new UploadsEvent(error));
            }
        });
    }

    @Override
    protected RecyclerView.Adapter createBaseAdapter(Context context, List<Image> items) {
        ManagerAdapter adapter = new ManagerAdapter(items, picasso);
        // The empty message appears only when the adapter has zero items. For example, an empty
        // first page gives a count of 0, so the view is VISIBLE; one or more items gives GONE.
        emptyTextView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        return adapter;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Reports this screen to analytics each time the view is built.
        Bus.post(new SendScreenEvent("Manager"));

        //create the root view
        View v = inflater.inflate(R.layout.fragment_manager, container, false);

        //set the main content
        RetryLayout flipper = (RetryLayout) v.findViewById(R.id.flipper);
        View managerLayout = inflater.inflate(R.layout.include_manager, flipper, false);
        // The include is inflated against the flipper without attaching it, then handed to
        // RetryLayout as its main content.
        flipper.setMainContent(managerLayout);

        emptyTextView = (TextView) v.findViewById(R.id.emptyTextView);

        //add drawer click functionality for the navigation button
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.managerToolbar);
        toolbar.setNavigationOnClickListener(UserInputUtils.getDrawerClickListener());

        // define the recyclerview and its methods
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.managerRecyclerView);
        rv.setHasFixedSize(true);
        final int[] into = new int[getResources().getInteger(R.integer.manager_columns)];
        // setOrientation below repeats the orientation. into holds one position per column for
        // findLastCompletelyVisibleItemPositions.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(into.length, StaggeredGridLayoutManager.VERTICAL);
        manager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // The listener keeps this same into array and manager and reuses them on every scroll
        // callback.
        rv.setOnScrollListener(getOnscrollChangeListener(into, manager));


        return v;
    }

    private RecyclerView.OnScrollListener getOnscrollChangeListener(final int[] into, final StaggeredGridLayoutManager manager){
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                // Visible positions are only read when notFetchingButCanLoadMore allows it.
                if(notFetchingButCanLoadMore()){
                    manager.findLastCompletelyVisibleItemPositions(into);
                    // Only the first column's entry is compared. With 20 items loaded, the next
                    // page starts once that column's last fully visible position reaches 10. When
                    // nothing is fully visible, the library reports -1, which never reaches the
                    // threshold.
                    if(into[0] >= (manager.getItemCount() * 0.5f)) startFetchingItems();
                }

            }
        };
    }

    public void onEventMainThread(UserInputUtils.ManagerPhotoClick event) {
        // The gallery receives the current list, the tapped position and TAG, and TAG later comes
        // back in PhotoRemovedEvent.
        Fragment f = PhotoGalleryFragment.instance(getItems(), event.getPosition(), TAG);
        UiUtils.appendToRoot(getActivity().getSupportFragmentManager(), f, TAG);
    }

    public void onEventMainThread(PhotoRemovedEvent event) {
        // Events from other sources are left untouched on the bus for their own owners.
        if (event.isMatchingSource(TAG)) {
            Bus.removeStickyEvent(event);
            notifyDataSetChanged();
        }
    }

    public void onEventMainThread(UploadsEvent event) {
        // The sticky copy is removed before the stale check, so a dropped response is not
        // delivered again.
        Bus.removeStickyEvent(event);
        Response response = event.getResponse();

        // If this is stale data, don't update the views
        if (response != null && isStaleData(response.getUrl())) return;

        updateViewsFromEvent(event);
    }

    public void onEventMainThread(final ManagerAdapter.ManagerPhotoMenuEvent event) {
        final Image image = event.getImage();

        PopupMenu menu = new PopupMenu(getActivity(), event.getAnchor());
        menu.inflate(R.menu.manager_photo);
        // Purchased images never show the remove action.
        menu.getMenu().findItem(R.id.actionItemRemovePhoto).setVisible(!image.isPurchase());

        PopupMenu.OnMenuItemClickListener clickListener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                final String photoId = image.getPhotoId();

                if (id == R.id.actionItemGalleryPhotoShare) {
                    Bus.post(new SendGaEvent("sharing_", "photo_from_Manager", photoId));
                    Bus.post(new SharePhotoEvent(image));

                } else if (id == R.id.actionItemReportPhoto) {
                    // Report returns at once and, unlike share and edit, posts no analytics event.
                    Bus.post(new ReportPhotoEvent(image));
                    return true;

                } else if (id == R.id.actionItemEditDetails) {
                    Bus.post(new SendGaEvent("editing_", "photo_details_from_Manager", photoId));
                    Fragment f = WebviewFragment.UrlFragment
                            .instance(image.getEditDetailsUrl(), R.string.edit_details);
                    // The edit page URL opens in a web view fragment titled with edit_details.
                    UiUtils.addToRoot(getFragmentManager(), f);

                } else if (id == R.id.actionItemViewOnWeb) {
                    Bus.post(new ViewOnWebEvent(image.getExternalImageUrl()));

                } else if (id == R.id.actionItemRemovePhoto) {
                    Bus.post(new ShowProgressFragmentEvent(R.string.removing_photo));
                    // The list is not changed here. The item is dropped, and the progress
                    // dismissed, only when PhotoRemovedByIdEvent arrives.
                    controller.removePhoto(photoId);

                } else {
                    // Unknown ids return false so the click is not consumed.
                    return false;
                }
                return true;
            }
        };

        menu.setOnMenuItemClickListener(clickListener);
        menu.show();
    }

    public void onEventMainThread(PhotoServiceController.PhotoRemovedByIdEvent event) {

        // On error only a toast is shown, and the item stays in the list.
        if(event.hasError()) {
            Bus.post(new ShowToastEvent(event.getError()));
        } else {
            String photoId = event.getPhotoId();
            if(getItems() != null) {
                // The lookup uses an Image built from the id alone, so whether it matches depends
                // on Image's equality. When the index is -1, for example after the list was
                // reloaded, nothing is removed.
                int index = getItems().indexOf(new Image(photoId));
                if(index != -1) removeItemAt(index);
            }
        }

        // Dismissing the progress and clearing the sticky event happen for both the error and the
        // success outcome.
        Bus.post(new ProgressFragment.DismissEvent());
        Bus.removeStickyEvent(event);
    }

    @Override
    protected int listViewResourceId() {
        return R.id.managerRecyclerView;
    }

    /**
     * A separate event type for this fragment means its handler receives only upload pages.
     */
    public static class UploadsEvent extends ItemsEvent<Image> {

        public UploadsEvent(ItemsResponse<Image> uploads, Response response) {
            super(uploads, response);
        }

        public UploadsEvent(RetrofitError error) {
            super(error);
        }
    }

}
