/*
 * Image view that shows a profile's follow state: hidden for the logged-in user, otherwise showing
 * the following or unfollowing icon chosen by isFollowing().
 */
package re.snapwi.ui.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import re.snapwi.android.R;
import re.snapwi.io.Profile;

public class FollowImageView extends ImageView {

    /**
     * Holds the last resource id chosen by setFollowStatus.
     */
    private int imageResource;

    public FollowImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setFollowStatus(Profile profile) {
        this.setVisibility(profile.isLoggedInUser() ? View.GONE : View.VISIBLE);
        imageResource = profile.isFollowing() ? R.drawable.icon_following : R.drawable.icon_unfollowing;
        this.setImageResource(imageResource);
    }
}
