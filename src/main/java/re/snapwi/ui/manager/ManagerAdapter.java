/*
 * Shows a list of Image items in a RecyclerView with two row layouts: images where isPurchase() is
 * true use the purchase row, and all others use the non-purchase row. Both holder types delegate
 * the shared top section to TopInfoBinder. It loads the large image through Picasso, fills in
 * points, title and source, and attaches click listeners. The overflow icon and the points label
 * both post a ManagerPhotoMenuEvent. The purchase holder adds earnings and either price and
 * exclusivity or sales figures.
 */
package re.snapwi.ui.manager;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import re.snapwi.android.R;
import re.snapwi.io.Image;
import re.snapwi.util.Bus;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UserInputUtils;

public class ManagerAdapter extends RecyclerView.Adapter<ManagerAdapter.ManagerHolder> {

    /**
     * Stored as given; counts and binding read it live, so changes to it show only after the
     * adapter is notified.
     */
    List<Image> images;
    Picasso picasso;

    public ManagerAdapter(List<Image> images, Picasso picasso) {
        this.images = images;
        this.picasso = picasso;
    }

    @Override
    public ManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 maps to the purchase layout and any other value to the non-purchase layout,
        // matching getItemViewType.
        if (viewType == 0) {
            View row = inflater.inflate(R.layout.row_manager_purchase, parent, false);
            return new PurchaseViewHolder(row, picasso);
        }
        View row = inflater.inflate(R.layout.row_manager_non_purchase, parent, false);
        return new ManagerViewHolder(row, picasso);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a purchased image at position 3 returns 0 and is bound by a
        // PurchaseViewHolder.
        return images.get(position).isPurchase() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(ManagerHolder holder, int position) {
        // The position is forwarded so the photo click listener knows which row was tapped.
        holder.populate(images.get(position), position);
    }

    @Override public int getItemCount() {
        return images.size();
    }

    /**
     * Bundles an image with a view; TopInfoBinder passes the row's upload-type label as that view,
     * whichever control was tapped.
     */
    public static class ManagerPhotoMenuEvent {
        Image image;
        View anchor;

        public ManagerPhotoMenuEvent(Image image, View anchor) {
            this.image = image;
            this.anchor = anchor;
        }

        public Image getImage() {
            return image;
        }

        public View getAnchor() {
            return anchor;
        }
    }

    /**
     * Looks up the shared row views once per holder and reuses them on every rebind.
     */
    static class TopInfoBinder {
        private final ImageView imageView;
        private final TextView uploadType;
        private final TextView points;
        private final TextView title;
        private final TextView gigState;
        private final View moreMenu;
        private final View container;
        private final String pointsText;
        private final Picasso picasso;

        public TopInfoBinder(View container, Picasso picasso) {
            this.picasso = picasso;
            imageView = (ImageView) container.findViewById(R.id.managerImageView);
            uploadType = (TextView) container.findViewById(R.id.photoSourceTextView);
            points = (TextView) container.findViewById(R.id.pointsTextView);
            title = (TextView) container.findViewById(R.id.managerItemTitleTextView);
            gigState = (TextView) container.findViewById(R.id.managerGigState);
            moreMenu = container.findViewById(R.id.managerMoreImageView);

            this.container = container;
            // The points suffix is read once here instead of on every bind.
            pointsText = container.getContext().getString(R.string.points);
        }

        public void populate(final Image image, int position) {
            String largeUrl = image.getLargeImageUrl();
            picasso.load(largeUrl)
                    .placeholder(R.color.placeholder)
                    .fit()
                    .centerCrop()
                    .into(imageView);
            // The listener captures the position at bind time.
            imageView.setOnClickListener(UserInputUtils.getManagerPhotoOnClick(position));
            // For example, 25 points gives "25" followed by UiUtils.SPACE and the points string.
            points.setText(image.getPoints() + UiUtils.SPACE + pointsText);
            View.OnClickListener moreMenuListener = getMoreMenuListener(image);
            moreMenu.setOnClickListener(moreMenuListener);
            points.setOnClickListener(moreMenuListener);
            // Both branches set the title, source, state text and row click listener, so a
            // recycled row never keeps values from an earlier image.
            if (image.hasGigTitle()) {
                title.setText(image.getGigTitle());
                if (image.hasPhotoLabel()) {
                    uploadType.setText(image.getLabelBasic());
                    uploadType.setCompoundDrawablesWithIntrinsicBounds(image.getDarkLabelIconResId(), 0, 0, 0);
                } else {
                    uploadType.setText(R.string.request);
                    uploadType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_camera_black, 0, 0, 0);
                }
                gigState.setText(image.getGigStateStringRes());
                container.setOnClickListener(UserInputUtils.getGigClickListener(image.getGigId()));
            } else {
                title.setText(R.string.profile_upload);
                uploadType.setText(R.string.profile);
                uploadType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_photo_standard_black, 0, 0, 0);
                // Clears any state text left by a gig row that used this holder before.
                gigState.setText("");
                container.setOnClickListener(UserInputUtils.SHOW_PROFILE_CLICK_LISTENER);
            }
        }

        private View.OnClickListener getMoreMenuListener(final Image image) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upload-type label is passed as the view, not the tapped view v.
                    Bus.post(new ManagerPhotoMenuEvent(image, uploadType));
                }
            };
        }

    }

    /**
     * Common base so the adapter can call populate without knowing which row layout it holds.
     */
    static abstract class ManagerHolder extends RecyclerView.ViewHolder {
        public ManagerHolder(View itemView) {
            super(itemView);
        }

        public abstract void populate(Image image, int position);
    }

    static class ManagerViewHolder extends ManagerHolder {
        private final TopInfoBinder topInfoBinder;

        public ManagerViewHolder(View itemView, Picasso picasso) {
            super(itemView);
            topInfoBinder = new TopInfoBinder(itemView, picasso);
        }

        @Override
        public void populate(final Image image, int position) {
            topInfoBinder.populate(image, position);
        }
    }

    /**
     * Adds earnings fields below the shared top section; the two label strings are read once per
     * holder.
     */
    static class PurchaseViewHolder extends ManagerHolder {
        private final TopInfoBinder topInfoBinder;
        private final TextView actualEarned;
        private final TextView percentEarned;
        private final TextView grossEarned;
        private final TextView grossEarnedLabel;
        private final TextView exclOrSales;
        private final TextView exclOrSalesLabel;
        private final String earnedText;
        private final String exclusiveText;

        public PurchaseViewHolder(View row, Picasso picasso) {
            super(row);
            topInfoBinder = new TopInfoBinder(row, picasso);
            actualEarned = (TextView) row.findViewById(R.id.managerActualEarnedTextView);
            percentEarned = (TextView) row.findViewById(R.id.managerEarnedPercentTextView);
            grossEarned = (TextView) row.findViewById(R.id.grossEarnedTextView);
            grossEarnedLabel = (TextView) row.findViewById(R.id.grossEarnedLabel);
            exclOrSales = (TextView) row.findViewById(R.id.exclusivityOrSales);
            exclOrSalesLabel = (TextView) row.findViewById(R.id.exclusivityOrSalesLabel);

            this.earnedText = row.getContext().getString(R.string.earned);
            this.exclusiveText = row.getContext().getString(R.string.excl);
        }

        @Override
        public void populate(Image image, int position) {
            // The shared top section is filled first, then the earnings fields.
            topInfoBinder.populate(image, position);

            actualEarned.setText(UiUtils.formatToUSMoney(image.getActualEarned()));
            percentEarned.setText(earnedText + UiUtils.SPACE + image.getPercentEarned());
            grossEarned.setText(UiUtils.formatToUSMoney(image.getGrossEarned()));
            // Gig images show photo price and exclusivity, while others show total sales; each
            // branch sets both label and value so recycled rows are fully overwritten.
            if (image.hasGigTitle()) {
                grossEarnedLabel.setText(R.string.photo_price);
                exclOrSales.setText(image.getExclusivityCost());
                exclOrSalesLabel.setText(image.getExclusivity() + UiUtils.SPACE + exclusiveText);
            } else {
                grossEarnedLabel.setText(R.string.total_sales);
                exclOrSales.setText(image.getTotalPurchases());
                exclOrSalesLabel.setText(R.string.sales);
            }
        }
    }
}
