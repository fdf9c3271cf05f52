package re.snapwi.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import re.snapwi.android.R;
import re.snapwi.io.Profile;
import re.snapwi.ui.stats.LevelBar;
import re.snapwi.util.ProfileUtils;

/**
 * An adapter for the navigation drawer, which has three rows of views:
 * <ol>
 * <li>A profile avatar with name and level text</li>
 * <li>A meter with two elements: Points text and progress bar</li>
 * <li>A list of text items</li>
 * </ol>
 */
public class DrawerAdapter extends BaseAdapter {

    /**
     * Positions 0 and 1 hold placeholders for the avatar and level rows, and labels start at 2.
     * The list is the caller's and is modified in place.
     */
    private List<Object> items;
    private Profile profile;
    private final LayoutInflater inflater;
    private final Picasso picasso;
    private final Context ctx;

    private final String ambassadorText;
    private final int ambassadorColor;
    private int borderColor = Color.TRANSPARENT;

    /**
     * Indexed by getItemViewType, so this order must match the view types 0, 1 and 2.
     */
    static final int[] ROW_RES_IDS = {
            R.layout.row_drawer_avatar,
            R.layout.row_drawer_level,
            R.layout.row_drawer_text,
    };

    /**
     * Constructor storing essential dependencies.
     * @param items the items used as labels in the navigation drawer.
     * @param profile the profile from which points and level image are determined.
     * @param picasso the image loader.
     * @param ctx the adapter context needed for inflating views.
     */
    public DrawerAdapter(List<Object> items, Profile profile, Picasso picasso, Context ctx) {
        this.items = items;
        this.profile = profile;
        this.picasso = picasso;
        this.ctx = ctx;

        this.inflater = LayoutInflater.from(ctx);
        Resources res = ctx.getResources();
        ambassadorColor = res.getColor(R.color.ambassador_border);
        ambassadorText = ctx.getString(R.string.ambassador);

        // With no profile, the list is left as is, and the avatar and level rows stay unfilled
        // until setProfile.
        if(profile!=null) {
            adjustItemsFromProfile(profile);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ROW_RES_IDS.length;
    }

    /**
     * Set the profile to be displayed in the top portions of the drawer.
     * @param p the profile to be displayed.
     */
    public void setProfile(Profile p) {
        // p must not be null, because adjustItemsFromProfile dereferences it.
        this.profile = p;
        adjustItemsFromProfile(p);
        notifyDataSetChanged();

    }

    /**
     * For explorers, replaces the label at position 3 with the challenges label. The list needs at
     * least four entries. The contains check keeps a repeat call from replacing it again.
     */
    private void adjustItemsFromProfile(Profile p) {
        String challenges = ctx.getString(R.string.challenges);
        if (p.isExplorer() && !items.contains(challenges)) {
            items.remove(3);
            items.add(3,challenges);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are the header rows and every later position is a text row. Results
        // must stay within ROW_RES_IDS.
        switch(position) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Because getViewTypeCount is overridden, a recycled convertView is always of the same
        // type as this position.
        convertView = inflateRow(convertView, parent, type);

        if(type == 0) {
            populateProfileAvatar(convertView);

        } else if(type==1) {
            populatePoints(convertView);

        } else {
            TextView tv = (TextView) convertView;
            // Items from position 2 onward must be Strings.
            tv.setText((String)items.get(position));
        }

        return convertView;
    }

    /**
     * Populate the top portion of the navigation drawer with a profile image,
     * name, and level text.
     * @param convertView view containing top portion of navigation drawer.
     */
    private void populateProfileAvatar(View convertView) {
        if (profile != null) {

            CircleImageView imageView = (CircleImageView) convertView.findViewById(R.id.drawerAvatarImageView);
            TextView nameTextView  = (TextView) convertView.findViewById(R.id.drawerProfileNameTextView);
            TextView levelTextView = (TextView)convertView.findViewById(R.id.drawerLevelTextTextView);
            String avatarUrl  = profile.getAvatarUrl();

            // Loading profile avatar into its CircleImageView holder.
            picasso.load(avatarUrl)
                    .placeholder(R.drawable.placeholder_leader_avatar)
                    .into(imageView);

            String name = profile.getFullName();
            nameTextView.setText(name);

            int levelTextResId = ProfileUtils.getLevelResId(profile.getLevel());

            //special case for ambassadors
            if(profile.isAmbassador()) {
                // Ambassadors get a border in the ambassador colour, everyone else a transparent one.
                borderColor = ambassadorColor;
                String text = ambassadorText + ctx.getString(levelTextResId);
                levelTextView.setText(text);
            } else {
                borderColor = Color.TRANSPARENT;
                levelTextView.setText(levelTextResId);
            }

            imageView.setBorderColor(borderColor);
        }
    }

    /**
     * Populate the level bar, a text display to he right side
     * of the uppermost levelbar with points.
     * @param convertView view containing level bar
     */
    private void populatePoints(View convertView) {
        if(profile != null) {
            TextView pointsText = (TextView) convertView
                    .findViewById(R.id.drawerPointsTextView);
            LevelBar bar = (LevelBar) convertView.findViewById(R.id.profileMeterBar);
            String points = String.valueOf(profile.getPoints());

            // Explorers get an empty bar and pro users a full one, both with a plain points count.
            // Otherwise the text shows progress, e.g. 120 points with 200 needed gives "120/200",
            // and the bar uses getNextLevelRatio.
            if (profile.isExplorer()) {
                bar.setFillPercentage(0f);
            } else if(profile.isPro()) {
                bar.setFillPercentage(1f);
            } else {
                points = (points + "/" + profile.getNextLevelPoints());
                bar.setFillPercentage(profile.getNextLevelRatio());
            }

            pointsText.setText(ctx.getString(R.string.n_points, points));
        }
    }

    /**
     * Inflate a row with appropriate row setting, reusing the given view if present.
     */
    public View inflateRow(View convertView, ViewGroup parent, int type) {
        // A new row is inflated only when there is no recycled view to reuse.
        if(convertView==null) {
            int resId = ROW_RES_IDS[type];
            convertView = inflater.inflate(resId, parent, false);
        }

        return convertView;
    }
}
