/*
 * Contract for profile toolbars: initToolbarOptions prepares a toolbar, and setToolbarHandler
 * binds it to a loaded Profile.
 */
package re.snapwi.ui.profile;

import android.support.v7.widget.Toolbar;

import re.snapwi.io.Profile;

public interface ToolbarMenuHandler {

    public void initToolbarOptions(Toolbar toolbar);

    public void setToolbarHandler(Toolbar toolbar, Profile profile);

}
