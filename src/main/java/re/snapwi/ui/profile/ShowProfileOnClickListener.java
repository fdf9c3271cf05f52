/*
 * Posts a ShowProfileEvent for the profile given at construction whenever the view is clicked,
 * leaving bus subscribers to open the profile.
 */
package re.snapwi.ui.profile;

import android.view.View;

import re.snapwi.event.ShowProfileEvent;
import re.snapwi.io.Profile;
import re.snapwi.util.Bus;

public class ShowProfileOnClickListener implements View.OnClickListener {

    private Profile profile;

    public ShowProfileOnClickListener(Profile profileParcelable) {
        this.profile = profileParcelable;
    }

    @Override
    public void onClick(View v) {
        Bus.post(new ShowProfileEvent(profile));
    }

}
