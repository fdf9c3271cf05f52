/*
 * Shows a list of profiles as RecyclerView rows, each with an avatar, the name, a level line and a
 * follow icon. The adapter inflates row_follow and passes the shared Picasso, context, listener
 * and logged-in user id to each holder. onBindViewHolder then gives populate the profile at that
 * position. A tap on the follow icon flips the icon at once and reports the profile and position
 * to FollowClickListener. The adapter never changes the Profile itself, so the next bind redraws
 * the icon from isFollowing().
 */
package re.snapwi.ui.profile;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import re.snapwi.android.R;
import re.snapwi.io.Profile;
import re.snapwi.util.ProfileUtils;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Package-visible and kept as the same list object that was passed in, so changes to it show
     * only after a notify call rebinds rows.
     */
    List<Profile> items;
    private final Context context;
    private Picasso picasso;
    private final int loginUserId;
    private FollowClickListener listener;

    public FollowAdapter(List<Profile> items,
                         Context context,
                         Picasso picasso,
                         FollowClickListener listener,
                         int loginUserId) {
        this.context = context;
        this.items = items;
        this.picasso = picasso;
        this.listener = listener;
        this.loginUserId = loginUserId;
        // Built once from the constructor context and reused by every onCreateViewHolder.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params resolve.
        View v = inflater.inflate(R.layout.row_follow, parent, false);
        return new FollowViewHolder(v, picasso, context, listener, loginUserId);
    }

    @Override
    public void onBindViewHolder(FollowViewHolder holder, int position) {
        Profile item = items.get(position);
        holder.populate(item, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FollowViewHolder extends RecyclerView.ViewHolder {
        private final View card;
        private final CircleImageView avatar;
        private final TextView fullName;
        private final TextView skillLevel;
        /**
         * Resolved once per holder so that populate does not look up resources on every bind.
         */
        private final int ambColor;
        private final String ambText;
        private final ImageView followImageView;
        private final Picasso picasso;
        private final Context context;
        private final FollowClickListener listener;
        private final int loginUserId;

        public FollowViewHolder(final View card,
                                Picasso picasso,
                                Context context,
                                FollowClickListener listener,
                                int loginUserId) {
            super(card);
            this.loginUserId = loginUserId;
            this.card = card;
            avatar = (CircleImageView) card.findViewById(R.id.followAvatarCircleImageView);
            fullName = (TextView) card.findViewById(R.id.followNameTextView);
            skillLevel = (TextView) card.findViewById(R.id.followLevelTextView);
            followImageView = (ImageView) card.findViewById(R.id.rowFollowUserImageView);
            this.picasso = picasso;
            this.context = context;
            ambColor = context.getResources().getColor(R.color.ambassador_border);
            ambText = context.getString(R.string.ambassador);
            this.listener = listener;
        }

        /**
         * Every view is set on every bind, including the border, text and listeners, because a
         * recycled holder still shows the previous profile's state.
         */
        public void populate(final Profile item, final int position) {

            picasso.load(item.getAvatarUrl())
                    .placeholder(R.drawable.placeholder_leader_avatar)
                    .into(avatar);
            fullName.setText(item.getFullName());

            // The resource id is used both as a plain string resource and, for ambassadors,
            // resolved to text and appended to ambText with no separator.
            int levelResId = ProfileUtils.getLevelResId(item.getLevel());
            final boolean following = item.isFollowing();
            // A non-ambassador gets a transparent border, which clears any ambassador border left
            // on a reused row.
            int ambassador = Color.TRANSPARENT;
            if (item.isAmbassador()) {
                ambassador = ambColor;
                skillLevel.setText(ambText + context.getString(levelResId));
            } else {
                skillLevel.setText(levelResId);
            }
            avatar.setBorderColor(ambassador);
            // Rows for the logged-in user get no profile-opening listener, and lose one that a
            // reused row had.
            if (item.getUserId() != loginUserId) {
                card.setOnClickListener(new ShowProfileOnClickListener(item));
            } else {
                card.setOnClickListener(null);
            }
            // Visibility follows isLoggedInUser(), while the card listener above compares
            // getUserId() with loginUserId; the two checks are separate.
            followImageView.setVisibility(item.isLoggedInUser() ? View.GONE : View.VISIBLE);
            followImageView.setImageResource(following ? R.drawable.icon_following : R.drawable.icon_unfollowing);
            // following and position are captured at bind time, so every tap before the next bind
            // sets the icon opposite to the bound state and reports that same position.
            followImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followImageView.setImageResource(following ? R.drawable.icon_unfollowing : R.drawable.icon_following);
                    listener.clickFollow(item, position);
                }
            });
        }
    }

    /**
     * Package-private callback that the host implements to act on a follow tap.
     */
    interface FollowClickListener {
        void clickFollow(Profile profile, int position);
    }

}
