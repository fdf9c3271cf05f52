/*
 * Lays out liked images in a staggered grid. Each cell is one column wide and keeps the image's
 * aspect ratio. Only the first cell shows a "more" icon, and tapping it shows or hides the like
 * checkboxes in every cell and posts an analytics event. Taps on an image or a checkbox report the
 * adapter position to OnItemClickListener.
 */
package re.snapwi.ui.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import re.snapwi.android.R;
import re.snapwi.event.SendGaEvent;
import re.snapwi.io.Image;
import re.snapwi.util.Bus;
import re.snapwi.util.UiUtils;

public class LikedAdapter extends RecyclerView.Adapter<LikedAdapter.ViewHolder> {

    private final int width;
    private final List<Image> images;
    private final Picasso picasso;
    private final OnItemClickListener listener;
    /**
     * One flag shared by all holders; checkboxes start hidden.
     */
    private boolean showLikeIcon = false;

    public interface OnItemClickListener {
        void onClick(int position);

        void onLiked(int position, boolean isChecked);
    }

    public LikedAdapter(OnItemClickListener listener,
                        List<Image> images,
                        Context context,
                        Picasso picasso) {
        this.picasso = picasso;
        this.images = images;
        // For example, a 1080 px screen with 2 columns gives each cell a width of 540.
        int numCols = context.getResources().getInteger(R.integer.staggered_grid_columns);
        this.width = UiUtils.getDeviceScreenWidth(context) / numCols;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void toggleLikedIcon() {
        showLikeIcon = !showLikeIcon;
        // The label describes the state after the flip: "Show" when checkboxes have just become
        // visible.
        String label = showLikeIcon ? "Show" : "Hide";
        Bus.post(new SendGaEvent("editing_", "toggle_edit_likes", label));
        // Rebinds every row so that each checkbox picks up the new visibility.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent
                .getContext())
                .inflate(R.layout.row_liked_photo, parent, false);
        return new ViewHolder(v, picasso);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Image image = images.get(position);
        // The float cast keeps the ratio fractional before truncation: a 800x600 image at width
        // 540 gives 600*540/800 = 405.
        final int height = (int) ((float) image.getHeight() * width / image.getWidth());

        // INVISIBLE rather than GONE keeps the icon's space in the other cells.
        holder.moreImageView.setVisibility(position == 0
                ? View.VISIBLE
                : View.INVISIBLE);

        holder.moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLikedIcon();
            }
        });

        // Fixes the cell size before the image loads, so the grid does not jump when the bitmap
        // arrives.
        holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });

        holder.likedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked() is the new
                // state.
                listener.onLiked(position, ((CompoundButton) v).isChecked());
            }
        });

        holder.populate(image, width, height, showLikeIcon);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the slot, not the image in it.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final Picasso picasso;
        private final CheckBox likedBox;
        private final ImageView moreImageView;

        ViewHolder(View v, Picasso picasso) {
            super(v);
            this.picasso = picasso;
            imageView = (ImageView) v.findViewById(R.id.likedImageView);
            likedBox = (CheckBox) v.findViewById(R.id.likeCheckBox);
            moreImageView = (ImageView) v.findViewById(R.id.likedMoreImageView);
        }

        /**
         * Resizing to the cell size keeps the decoded bitmap no larger than the cell.
         */
        public void populate(Image image, int width, int height, boolean showLikeIcon) {
            String largeImageUrl = image.getLargeImageUrl();
            picasso.load(largeImageUrl)
                    .placeholder(R.color.placeholder)
                    .resize(width, height)
                    .into(imageView);
            likedBox.setChecked(image.isLikingPhoto());
            likedBox.setVisibility(showLikeIcon ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
