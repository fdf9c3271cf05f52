/*
 * RecyclerView adapter that binds a list of Gig objects to row_gig rows. Each ViewHolder gets the
 * localized day strings and the lock flag when it is created, so populateRow needs no Context.
 * Picasso loads the cover, logo and badge images. The flag is copied into each holder at creation,
 * so showLockIcon only affects holders created after it is called.
 */
package re.snapwi.ui.gig;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import re.snapwi.android.R;
import re.snapwi.io.Gig;
import re.snapwi.util.UiUtils;

public class GigsAdapter extends RecyclerView.Adapter<GigsAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount and binding read whatever the list holds at that moment.
     */
    private List<Gig> gigs;
    private Picasso picasso;
    private boolean showLockIcon = false;

    public GigsAdapter(List<Gig> gigs, Picasso picasso) {
        this.gigs = gigs;
        this.picasso = picasso;
    }

    public void showLockIcon() {
        this.showLockIcon = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View row = LayoutInflater.from(context).inflate(R.layout.row_gig, viewGroup, false);

        String oneDay = context.getString(R.string.one_day);
        String days = context.getString(R.string.days);

        return new ViewHolder(row, oneDay, days, picasso, showLockIcon);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int i) {
        Gig gig = gigs.get(i);
        vh.populateRow(gig);
    }

    @Override
    public int getItemCount() {
        return gigs.size();
    }

    /**
     * The id is simply the position, so ids shift whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up every row view once, in the constructor, so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final String oneDayText;
        private final String daysText;
        private final boolean showLock;
        private final Picasso picasso;
        private ImageView coverImageView;
        private TextView closeTimeTextView;
        private TextView participantsTextView;
        private TextView photoCountTextView;
        private TextView payoutTextView;
        private TextView titleTextView;
        private TextView companyTextView;
        private final TextView gigType;
        private final ImageView gigLockImageView;
        private final ImageView snapwireLogo;

        public ViewHolder(View itemView, String oneDayText, String daysText, Picasso picasso, boolean showLock) {
            super(itemView);
            this.showLock = showLock;
            this.picasso = picasso;
            coverImageView = (ImageView) itemView.findViewById(R.id.requestCoverImageView);
            closeTimeTextView = (TextView) itemView.findViewById(R.id.closeTimeTextView);
            participantsTextView = (TextView) itemView.findViewById(R.id.participantCountTextView);
            photoCountTextView = (TextView) itemView.findViewById(R.id.photoCountTextView);
            payoutTextView = (TextView) itemView.findViewById(R.id.payoutTextView);
            titleTextView = (TextView) itemView.findViewById(R.id.requestTitleTextView);
            companyTextView = (TextView) itemView.findViewById(R.id.requestCompanyTextView);
            gigType = (TextView) itemView.findViewById(R.id.rowGigTypeTextView);
            gigLockImageView = (ImageView) itemView.findViewById(R.id.rowGigLockImageView);
            snapwireLogo = (ImageView) itemView.findViewById(R.id.snapwireChallengeImageView);

            this.oneDayText = oneDayText;
            this.daysText = daysText;
        }

        public void populateRow(Gig gig) {

            String coverImageUrl = gig.getLargeCoverImageUrl();
            picasso.load(coverImageUrl)
                    .placeholder(R.color.placeholder)
                    .fit().centerCrop()
                    .into(coverImageView);

            setLogo(gig);

            boolean isChallenge = gig.isChallenge();
            gigType.setText(GigUtils.getGigLabelBy(gig.getType()));

            possiblyShowLockOrKey(gig, isChallenge);

            // Set text fields.
            titleTextView.setText(gig.getTitle());
            companyTextView.setText(gig.getCompany());

            // Set counts.
            participantsTextView.setText(String.valueOf(gig.getParticipantCount()));
            photoCountTextView.setText(String.valueOf(gig.getSubmissionCount()));
            // Payout is shown with a literal dollar prefix, e.g. "$150".
            payoutTextView.setText("$" + gig.getPayout());

            // Set close time label.
            long millis = gig.getCloseTime() * 1000L;

            // Closed gigs show their state label instead of a countdown.
            if (gig.isOpen()) {
                // Whole days left, truncated: 3.5 days gives 3 and shows "3 days". isToday is
                // checked first, so a gig closing later today shows "today" even though daysLeft
                // is 0. A result of 1 or less, including a close time already past, shows the
                // one-day text.
                int daysLeft = (int) ((millis - System.currentTimeMillis()) / DateUtils.DAY_IN_MILLIS);
                if (DateUtils.isToday(millis)) {
                    closeTimeTextView.setText(R.string.today);

                } else if (daysLeft <= 1) {
                    closeTimeTextView.setText(oneDayText);

                } else {
                    closeTimeTextView.setText(daysLeft + UiUtils.SPACE + this.daysText);
                }

            } else {
                closeTimeTextView.setText(GigUtils.getGigStateLabelBy(gig.getState()));
            }
        }

        /**
         * In lock mode, challenges clear the image and all other gigs show the lock icon.
         * Otherwise private requests get a key, master requests get a diamond, and the rest hide
         * the view. Only the second branch sets visibility.
         */
        private void possiblyShowLockOrKey(Gig gig, boolean isChallenge) {

            if (showLock) {
                if (isChallenge) {
                    gigLockImageView.setImageDrawable(null);
                } else {
                    picasso.load(R.drawable.icon_gig_locked).into(gigLockImageView);
                }

            } else {

                if (gig.isPrivateRequest()) {
                    picasso.load(R.drawable.ic_key_white_24dp).into(gigLockImageView);
                    gigLockImageView.setVisibility(View.VISIBLE);

                } else if (gig.isMasterRequest()) {
                    picasso.load(R.drawable.ic_diamond).into(gigLockImageView);
                    gigLockImageView.setVisibility(View.VISIBLE);

                } else {
                    gigLockImageView.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Snapwire challenges show the bundled logo and featured gigs show their brand logo. Any
         * other gig gets GONE, so the logo takes no space in the row.
         */
        private void setLogo(Gig gig) {
            if (gig.isSnapwireChallenge()) {
                snapwireLogo.setVisibility(View.VISIBLE);
                picasso.load(R.drawable.logo_landing).fit().centerInside().into(snapwireLogo);

            } else if (gig.isFeatured()) {
                snapwireLogo.setVisibility(View.VISIBLE);
                picasso.load(gig.getBrandLogo()).fit().centerInside().into(snapwireLogo);

            } else {
                snapwireLogo.setVisibility(View.GONE);
            }
        }
    }

}
