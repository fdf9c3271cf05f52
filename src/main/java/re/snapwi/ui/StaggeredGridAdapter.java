/*
 * Fills a RecyclerView from a list of Image items, one cell each. Each picture loads through
 * Picasso at a fixed column width and a height scaled to keep its aspect ratio. The constructor
 * computes the column width once from the screen width and a columns integer resource. Each bind
 * sizes the cell and then has the ViewHolder load the picture and label. hideLabel must run before
 * holders are created, because each holder copies the flag when it is made.
 */
package re.snapwi.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import re.snapwi.android.R;
import re.snapwi.io.Image;
import re.snapwi.util.UiUtils;

/**
 * Adapter for binding image rows.
 */
public class StaggeredGridAdapter extends RecyclerView.Adapter<StaggeredGridAdapter.ViewHolder> {
    /**
     * Column width in pixels, shared by every cell. Integer division drops the remainder, so 1081
     * across 2 columns gives 540.
     */
    private final int width;
    private final List<Image> images;
    private final Picasso picasso;
    /**
     * Read only in onCreateViewHolder, so changing it later leaves existing holders unchanged.
     */
    private boolean showLabel = true;

    public StaggeredGridAdapter(final List<Image> images, final Context context, final Picasso picasso) {
        this.picasso = picasso;
        this.images = images;
        int numberOfColumns = context.getResources().getInteger(R.integer.staggered_grid_columns);
        this.width = UiUtils.getDeviceScreenWidth(context) / numberOfColumns;
    }

    public void hideLabel() {
        showLabel = false;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.row_staggered_photo, parent, false);
        return new ViewHolder(itemView, picasso, showLabel);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Image image = images.get(position);
        // height = imageHeight × width / imageWidth, computed in float and then truncated. For
        // example, an 800×600 image in a 540-wide column gives 600 × 540 / 800 = 405.
        int height = (int) ((float) image.getHeight() * width / image.getWidth());
        // The cell is sized before the bitmap arrives, so it reserves its final space while the
        // placeholder shows.
        holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        holder.populate(image, width, height);
    }

    @Override
    public long getItemId(final int position) {
        // Ids equal positions, so an item's id changes when the list shifts.
        return position;
    }

    /**
     * The view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final Picasso picasso;
        private final boolean showLabel;
        private final TextView label;
        private final View labelContainer;
        private ImageView imageView;

        ViewHolder(final View itemView, final Picasso picasso, final boolean showLabel) {
            super(itemView);
            this.picasso = picasso;
            this.showLabel = showLabel;
            imageView = (ImageView) itemView.findViewById(R.id.followingImageView);
            labelContainer = itemView.findViewById(R.id.photoLabelContainer);
            label = (TextView) itemView.findViewById(R.id.rowLabelTextView);
        }

        /**
         * Picasso resizes to the exact cell size and shows the placeholder colour until the image
         * loads.
         */
        public void populate(final Image image, final int width, final int height) {
            picasso.load(image.getLargeImageUrl())
                    .placeholder(R.color.placeholder)
                    .resize(width, height)
                    .into(imageView);
            // When labels are hidden, the container's visibility is left as the layout sets it.
            // Otherwise GONE also resets a recycled holder that last showed a label.
            if (showLabel) {
                if (image.hasPhotoLabel()) {
                    labelContainer.setVisibility(View.VISIBLE);
                    label.setText(image.getLabelBasic());
                    label.setCompoundDrawablesWithIntrinsicBounds(image.getLightLabelIconResId(), 0, 0, 0);
                } else {
                    labelContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
