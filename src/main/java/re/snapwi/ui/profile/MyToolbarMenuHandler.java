/*
 * Sets up the toolbar on the user's own profile screen. initToolbarOptions sets the drawer icon
 * and inflates the profile_self menu. setToolbarHandler then sets the profile's name as the title
 * and turns menu taps into Bus events for edit, refresh and share, with share carrying the
 * username.
 */
package re.snapwi.ui.profile;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import re.snapwi.android.R;
import re.snapwi.io.Profile;
import re.snapwi.util.Bus;
import re.snapwi.util.UserInputUtils;

public class MyToolbarMenuHandler implements ToolbarMenuHandler {

    @Override
    public void initToolbarOptions(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_drawer_white);
        toolbar.setNavigationOnClickListener(UserInputUtils.getDrawerClickListener());
        toolbar.inflateMenu(R.menu.profile_self);
    }

    @Override
    public void setToolbarHandler(Toolbar toolbar, Profile profile) {
        toolbar.setTitle(profile.getFullName());
        // A new listener is set on each call, so it always holds the username of the latest
        // profile.
        toolbar.setOnMenuItemClickListener(new MyOnItemClickListener(profile.getUsername()));
    }

    public static class ShowEditProfileScreenEvent {}
    public static class StartRefreshProfileEvent {}
    public static class ShareProfileEvent {
        String username;
        public ShareProfileEvent(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }
    }

    static class MyOnItemClickListener implements Toolbar.OnMenuItemClickListener {

        private String username;

        MyOnItemClickListener(String username) {
            this.username = username;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            final int id = item.getItemId();
            if (id == R.id.actionItemEditProfile) {
                Bus.post(new ShowEditProfileScreenEvent());
            } else if (id == R.id.actionItemRefreshProfile) {
                Bus.post(new StartRefreshProfileEvent());
            }  else if (id == R.id.actionItemShareProfile) {
                Bus.post(new ShareProfileEvent(username));
            } else {
                return false;
            }
            return true;
        }
    }
}
