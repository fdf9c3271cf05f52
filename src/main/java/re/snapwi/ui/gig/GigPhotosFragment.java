/*
 * Shows a gig's images as a staggered grid inside one tab of the gig detail screen, with
 * subclasses choosing the section through getGigSectionId. The gig id comes from the arguments
 * built by bundle. The list logic comes from ListBusFragment, which this class fills in with the
 * layout, adapter and list id. While scrolling, the list asks for more items near its end and
 * tells the parent's drag layout whether it may take touches. Bus events refresh the grid when a
 * photo from this source is removed or when an upload for this gig happens.
 */
package re.snapwi.ui.gig;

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
import re.snapwi.controller.PhotoUploadController;
import re.snapwi.event.PhotoRemovedEvent;
import re.snapwi.io.Image;
import re.snapwi.rest.ImagesService;
import re.snapwi.ui.ListBusFragment;
import re.snapwi.ui.StaggeredGridAdapter;
import re.snapwi.ui.gallery.PhotoGalleryFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.RecyclerItemClickListener;
import re.snapwi.util.UiUtils;

public abstract class GigPhotosFragment extends ListBusFragment<Image>
        implements RecyclerItemClickListener.OnItemClickListener {

    @Inject
    ImagesService service;

    @Inject
    Picasso picasso;

    String gigId;
    TextView emptyView;

    /**
     * The key written here must match the one read in onAttach.
     */
    public static Bundle bundle(String gigId) {
        Bundle bundle = new Bundle();
        bundle.putString("gigIdKey", gigId);
        return bundle;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
        // Requires arguments built with bundle; without them getArguments returns null and this
        // call throws.
        gigId = getArguments().getString("gigIdKey");
    }

    @Override
    protected RecyclerView.Adapter createBaseAdapter(Context context, List<Image> items) {
        // Relies on createView having set emptyView; the empty message shows only when the list
        // has no items.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        return new StaggeredGridAdapter(items, context, picasso);
    }

    @Override
    protected int listViewResourceId() {
        return R.id.staggeredGridView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_staggered_photos, parent, false);
        emptyView = (TextView) view.findViewById(R.id.emptyTextView);
        emptyView.setText(R.string.no_photos);
        // Switches the base list fragment to its circular progress bar.
        useCircularProgressbar();

        RecyclerView listView = (RecyclerView) view.findViewById(R.id.staggeredGridView);
        listView.setHasFixedSize(true);
        int spanCount = getResources().getInteger(R.integer.staggered_grid_columns);
        // Reused on every scroll event for the last fully visible position of each column, one
        // slot per span.
        final int[] lastVisibleItemPositions = new int[spanCount];
        final StaggeredGridLayoutManager manager =
                new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        // The cast requires this fragment to be a child of GigDetailFragment; any other parent
        // throws a ClassCastException.
        DragTopLayout dragLayout = ((GigDetailFragment) getParentFragment()).getDragLayout();
        listView.setOnScrollListener(
                getOnscrollChangeListener(manager, lastVisibleItemPositions, dragLayout));
        listView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The gallery gets the full item list, the tapped position and the section-plus-gig source
        // id, which also serves as its tag.
        String sourceId = getSourceId();
        PhotoGalleryFragment fragment =
                PhotoGalleryFragment.instance(getItems(), position, sourceId);
        UiUtils.appendToRoot(getActivity().getSupportFragmentManager(), fragment, sourceId);
    }

    private RecyclerView.OnScrollListener getOnscrollChangeListener(
            final StaggeredGridLayoutManager manager,
            final int[] lastVisibles,
            final DragTopLayout dragLayout) {

        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Passes AttachUtil's check of the list's scroll position to the header, so
                // dragging and list scrolling do not compete.
                dragLayout.setTouchMode(AttachUtil.isRecyclerViewAttach(rv));
                if (notFetchingButCanLoadMore()) {
                    manager.findLastCompletelyVisibleItemPositions(lastVisibles);
                    // Only the first column's position is checked. With 40 items, fetching starts
                    // once it reaches position 35.
                    if (lastVisibles[0] >= manager.getItemCount() - 5) startFetchingItems();
                }
            }
        };
    }

    public void onEventMainThread(PhotoRemovedEvent event) {
        if (event.isMatchingSource(getSourceId())) {
            // The sticky event is cleared only by the list whose source it matches, so other gig
            // lists leave it alone.
            Bus.removeStickyEvent(event);
            notifyDataSetChanged();
        }
    }

    public void onEventMainThread(PhotoUploadController.UploadEvent event) {
        // Any upload for this gig restarts the list from the beginning, whatever the section.
        if (event.matchesGig(gigId)) restartFetchingItems();
    }

    private String getSourceId() {
        // Joins the section number and the gig id as text, so section 3 and gig "abc" give "3abc".
        return getGigSectionId() + gigId;
    }

    public abstract int getGigSectionId();
}
