/*
 * Binds a list of profiles to leaderboard rows showing rank, name, a score chosen by the sort key,
 * level and avatar. The sort string is fixed per adapter and passed into every populate call. The
 * shared Context and Picasso are handed to each ViewHolderLeader. Because holders are recycled,
 * populate sets every view's text, visibility and border on each bind instead of relying on a
 * default.
 */
package re.snapwi.ui.photographers;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import re.snapwi.android.R;
import re.snapwi.io.Profile;
import re.snapwi.util.ProfileUtils;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolderLeader> {

    private final Context context;
    private final Picasso picasso;
    private final LayoutInflater inflater;
    /**
     * Must be non-null, because populate calls sort.equals on it.
     */
    private final String sort;
    private List<Profile> photographers;

    public LeaderboardAdapter(List<Profile> photographers, String sort, Context context, Picasso picasso) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sort = sort;
        this.picasso = picasso;
        this.photographers = photographers;
    }

    @Override
    public int getItemCount() {
        return photographers.size();
    }

    @Override
    public ViewHolderLeader onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_leaderboard, parent, false);
        return new ViewHolderLeader(view, picasso, context);
    }

    @Override
    public void onBindViewHolder(ViewHolderLeader holder, int position) {
        holder.populate(photographers.get(position), position, sort);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it changes when rows move.
        return position;
    }

    public static class ViewHolderLeader extends RecyclerView.ViewHolder {

        private final TextView pointsTextView;
        private final TextView rankingTextView;
        private final TextView levelTextView;
        private final TextView nameTextView;
        private final CircleImageView avatarImageView;

        private final Picasso picasso;
        private final Context context;

        /**
         * Resolved once per holder in the constructor rather than on every bind.
         */
        private final int ambassadorBorderColor;

        public ViewHolderLeader(View view, Picasso picasso, Context context) {
            super(view);
            this.picasso = picasso;
            this.context = context;

            ambassadorBorderColor = context.getResources().getColor(R.color.ambassador_border);

            pointsTextView = (TextView) view.findViewById(R.id.leaderboardPointsTextView);
            rankingTextView = (TextView) view.findViewById(R.id.leaderRankingTextView);
            nameTextView = (TextView) view.findViewById(R.id.leaderboardNameTextView);
            levelTextView = (TextView) view.findViewById(R.id.leaderboardLevelTextView);
            avatarImageView = (CircleImageView) view.findViewById(R.id.leaderboardAvatarImageView);
        }

        /**
         * A positive rank shows as, for example, "7.". Otherwise, a rank equal to
         * Profile.NO_RANKING hides the field. Any other value falls back to the row index plus
         * one, without a dot, so position 4 shows "5". Both visible branches set VISIBLE again
         * because a recycled holder may have been hidden.
         */
        public void populate(Profile profile, int position, String sort) {
            int rank = profile.getRank();
            if(rank > 0) {
                rankingTextView.setVisibility(View.VISIBLE);
                rankingTextView.setText(rank + ".");
            } else if (rank == Profile.NO_RANKING){
                rankingTextView.setVisibility(View.GONE);
            } else {
                rankingTextView.setVisibility(View.VISIBLE);
                rankingTextView.setText(String.valueOf(position + 1));
            }

            nameTextView.setText(profile.getFirstName() + " " + profile.getLastName());

            // The figure shown depends on sort: "points", "purchases", "nominations" or "likes".
            // Any other value clears the text, so a recycled row keeps no stale number.
            if(sort.equals("points")) {
                pointsTextView.setText(String.valueOf(profile.getPoints()));
            } else if (sort.equals("purchases")) {
                pointsTextView.setText(profile.getPurchasedCount());
            } else if (sort.equals("nominations")) {
                pointsTextView.setText(profile.getNominatedCount());
            } else if (sort.equals("likes")) {
                pointsTextView.setText(profile.getLikesCount());
            } else {
                pointsTextView.setText("");
            }

            int levelResId = ProfileUtils.getLevelResId(profile.getLevel());
            // Ambassadors get the coloured border, with the ambassador string joined directly
            // before the level name. Other profiles get a transparent border, which also clears a
            // border left on a recycled row.
            if(profile.isAmbassador()) {
                avatarImageView.setBorderColor(ambassadorBorderColor);
                levelTextView.setText(context.getString(R.string.ambassador) + context.getString(levelResId));
            } else {
                avatarImageView.setBorderColor(Color.TRANSPARENT);
                levelTextView.setText(levelResId);
            }

            // The drawer background colour stands in until the avatar loads. fit and centerCrop
            // then scale the avatar to the circle's bounds.
            String avatarUrl = profile.getAvatarUrl();
            picasso.load(avatarUrl)
                    .placeholder(R.color.drawer_background)
                    .fit()
                    .centerCrop()
                    .into(avatarImageView);
        }
    }
}
