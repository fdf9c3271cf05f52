/*
 * Turns a list of Action items into RecyclerView rows of two kinds: a follow row, and a normal row
 * with a primary image and an optional secondary image. getItemViewType maps each item to type 0
 * or 1 through isOfFollowType. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back and calls its populate. Both holder kinds share the
 * adapter's Picasso and DateFormatter. Taps never act directly; they post events on Bus, such as
 * ShowProfileEvent, ShowGigEvent or PrimaryImageClickEvent, for a subscriber to handle.
 */
package re.snapwi.ui.actions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import re.snapwi.android.R;
import re.snapwi.event.ShowGigEvent;
import re.snapwi.event.ShowProfileEvent;
import re.snapwi.io.Action;
import re.snapwi.ui.DrawerFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.DateFormatter;

public class ActionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the row count and contents follow whatever list the caller passed in.
     */
    private List<Action> actions;
    private Picasso picasso;
    private final LayoutInflater inflater;
    private final DateFormatter formatter;

    /**
     * Posted when a normal row's primary image is tapped. The action field is package-private, so
     * ActionsTabFragment can read event.action directly to get the photo id.
     */
    public static class PrimaryImageClickEvent {
        Action action;

        public PrimaryImageClickEvent(Action action) {
            this.action = action;
        }
    }

    /**
     * Holder for the row_actions_follow layout; a tap anywhere on the row opens the actor's
     * profile.
     */
    static class FollowViewHolder extends RecyclerView.ViewHolder {

        private Picasso picasso;
        private final View row;
        private final ImageView primary;
        private final TextView noteTextView;
        private final View noteContainer;
        private final TextView dateTextView;
        private final CheckBox checkBox;
        private final DateFormatter formatter;

        public FollowViewHolder(View row, Picasso picasso, DateFormatter formatter) {
            super(row);
            this.picasso = picasso;
            this.formatter = formatter;
            this.row = row;
            primary = (ImageView) row.findViewById(R.id.actionFollowerImageView);
            noteTextView = (TextView) row.findViewById(R.id.actionNoteTextView);
            dateTextView = (TextView) row.findViewById(R.id.actionDateTextView);
            checkBox = (CheckBox) row.findViewById(R.id.actionFollowCheckBox);
            noteContainer = row.findViewById(R.id.activityNoteContainer);
        }

        /**
         * Every view is set on each call because holders are recycled across positions; skipping
         * setChecked, for example, would leave the previous row's checkbox state showing.
         */
        public void populate(final Action action) {

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bus.post(new ShowProfileEvent(action.getActivistUserId()));
                }
            });

            // placeholder shows the placeholder colour while loading, fit() scales the image to
            // the ImageView's measured size, and centerCrop() fills it, cropping any overflow.
            picasso.load(action.getPrimaryImageUrl()) //
                    .placeholder(R.color.placeholder).fit().centerCrop().into(primary);

            checkBox.setChecked(action.alsoFollowingBack());
            noteTextView.setText(action.getMessage());
            dateTextView.setText(formatter.formatDate(action.getCreatedAt()));
        }

    }

    /**
     * Holder for row_actions_double, the layout used for every item that is not of follow type.
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder {

        private Picasso picasso;
        private final View row;
        private final ImageView primary;
        private final ImageView secondary;
        private final TextView noteTextView;
        private final View noteContainer;
        private final TextView dateTextView;
        private final DateFormatter formatter;

        public NormalViewHolder(View row, Picasso picasso, DateFormatter formatter) {
            super(row);
            this.picasso = picasso;
            this.formatter = formatter;
            this.row = row;
            primary = (ImageView) row.findViewById(R.id.actionPrimaryImageView);
            secondary = (ImageView) row.findViewById(R.id.actionSecondaryImageView);
            noteTextView = (TextView) row.findViewById(R.id.actionNoteTextView);
            dateTextView = (TextView) row.findViewById(R.id.actionDateTextView);
            noteContainer = row.findViewById(R.id.activityNoteContainer);
        }

        public void populate(final Action action) {

            String primaryUrl = action.getPrimaryImageUrl();

            picasso.load(primaryUrl).placeholder(R.color.placeholder).fit().centerCrop().into(
                    primary);

            // The primary image gets its own listener, so a tap on it posts PrimaryImageClickEvent
            // and does not reach the row listener below.
            primary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bus.post(new PrimaryImageClickEvent(action));
                }
            });

            // Secondary
            String secondaryUrl = action.getSecondaryImageUrl();
            // Visibility is set in both branches because a recycled holder may still show the
            // previous row's secondary image; a null URL hides the image with GONE, so it takes no
            // space.
            if (secondaryUrl != null) {
                secondary.setVisibility(View.VISIBLE);
                secondary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bus.post(new ShowProfileEvent(action.getActivistUserId()));
                    }
                });
                picasso.load(secondaryUrl).placeholder(R.color.placeholder).fit().centerCrop().into(
                        secondary);
            } else {
                secondary.setVisibility(View.GONE);
            }

            noteTextView.setText(action.getMessage());

            // A row tap picks one target in priority order: a gig id wins, then a profile upload,
            // then the activist's profile. An action that matches none of these gives a tap that
            // does nothing.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (action.getGigId() != null) {

                        Bus.post(new ShowGigEvent(action.getGigId()));

                    } else if (action.isProfileUpload()) {

                        Bus.post(new DrawerFragment.ShowLoginProfileEvent());

                    } else if (action.hasActivistId()) {

                        Bus.post(new ShowProfileEvent(action.getActivistUserId()));

                    }

                }
            });

            dateTextView.setText(formatter.formatDate(action.getCreatedAt()));

        }

    }

    /**
     * Builds one DateFormatter from the context and shares it with every holder created.
     */
    public ActionsAdapter(List<Action> actions, Picasso picasso, Context context) {
        this.actions = actions;
        this.picasso = picasso;
        inflater = LayoutInflater.from(context);
        formatter = new DateFormatter(context);
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns 0 for follow items; any other value, in practice 1, yields a
        // normal holder.
        if (viewType == 0) { // 'Follow'

            View rowView = inflater.inflate(R.layout.row_actions_follow, parent, false);
            return new FollowViewHolder(rowView, picasso, formatter);

        }

        // 'Normal'

        View rowView = inflater.inflate(R.layout.row_actions_double, parent, false);

        return new NormalViewHolder(rowView, picasso, formatter);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Action action = actions.get(position);

        // The casts hold only because getItemViewType uses the same isOfFollowType test. If the
        // two disagree for a position, the cast throws ClassCastException.
        if (action.isOfFollowType()) {

            ((FollowViewHolder) holder).populate(action);

        } else {

            ((NormalViewHolder) holder).populate(action);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // For example, a follow action at position 3 returns 0 and gets a FollowViewHolder;
        // anything else returns 1.
        return actions.get(position).isOfFollowType() ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes if items before it are
        // inserted or removed.
        return position;
    }

}
