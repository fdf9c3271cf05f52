/*
 * Sets up the toolbar for a profile shown with the profile_other menu: a back arrow that pops the
 * back stack, the profile's name as title, and a follow checkbox. A click on the checkbox sends a
 * follow or unfollow request, chosen from the profile's current state. FollowCallback receives
 * both the checkbox and the profile.
 */
package re.snapwi.ui.profile;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import re.snapwi.android.R;
import re.snapwi.io.Profile;
import re.snapwi.io.UserId;
import re.snapwi.rest.FollowCallback;
import re.snapwi.rest.UserService;
import re.snapwi.util.UserInputUtils;

public class TheirToolbarHandler implements ToolbarMenuHandler {

    private final UserService service;

    public TheirToolbarHandler(UserService service) { this.service = service; }

    @Override
    public void initToolbarOptions(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_back_white);
        toolbar.setNavigationOnClickListener(UserInputUtils.getPopBackstackListener());
        toolbar.inflateMenu(R.menu.profile_other);
    }

    @Override
    public void setToolbarHandler(Toolbar toolbar, final Profile profile) {
        toolbar.setTitle(profile.getFullName());
        // The follow item is made visible here, once a profile is known.
        MenuItem followMenuItem = toolbar.getMenu().findItem(R.id.actionItemProfileFollow).setVisible(true);
        View actionView = MenuItemCompat.getActionView(followMenuItem);
        final CheckBox followCheckBox = (CheckBox) actionView.findViewById(R.id.profileFollowCheckBox);

        followCheckBox.setChecked(profile.isFollowing());
        followCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is set from the profile's state rather than from the click's own
                // toggle; if isFollowing is true, it shows unchecked and unfollowUser is sent,
                // since the profile itself is not changed here.
                followCheckBox.setChecked(!profile.isFollowing());
                FollowCallback callback = new FollowCallback(followCheckBox, profile);
                if (profile.isFollowing())
                    service.unfollowUser(new UserId(profile.getUserId()), callback);
                else
                    service.followUser(new UserId(profile.getUserId()), callback);
            }

        });
    }

}
