/*
 * Binds a list of photographers to grid cells, each showing the photographer's picture and full
 * name. The adapter keeps the caller's list by reference, so its item count and bindings follow
 * whatever that list holds when the RecyclerView asks. Each ViewHolder looks up its two views once
 * and reuses the shared Picasso to load every image it is given.
 */
package re.snapwi.ui.photographers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import re.snapwi.android.R;
import re.snapwi.io.Photographer;

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.ViewHolder>{

    private final Picasso picasso;
    private List<Photographer> photographers;

    public FeaturedAdapter(List<Photographer> photographers, Picasso picasso) {
        this.picasso = picasso;
        this.photographers = photographers;
    }

    @Override
    public int getItemCount() {
        return photographers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_featured, parent, false);
        return new ViewHolder(view, picasso);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.populate(photographers.get(position));
    }

    /**
     * The item id is simply the position, so an item's id changes whenever items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Picasso picasso;
        private TextView nameTextView;
        private ImageView userImageView;

        public ViewHolder(View view, Picasso picasso) {
            super(view);
            this.picasso = picasso;
            nameTextView = (TextView) view.findViewById(R.id.featuredNameTextView);
            userImageView = (ImageView) view.findViewById(R.id.featuredImageView);
        }

        /**
         * The placeholder colour shows until the image arrives. fit with centerCrop then scales
         * the image to fill the view's measured bounds, cropping whatever overflows.
         */
        public void populate(Photographer photographer) {
            String url = photographer.getImageUrl();
            picasso.load(url)
                    .placeholder(R.color.placeholder)
                    .fit()
                    .centerCrop()
                    .into(userImageView);
            nameTextView.setText(photographer.getFullName());
        }
    }
}
