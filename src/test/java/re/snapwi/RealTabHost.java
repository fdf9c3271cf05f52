package re.snapwi;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow answers getTabWidget() with null until the host is attached to
 * an activity, which every tab screen built in onCreateView meets, and keeps tabs in a list of its
 * own. These shadows let TabHost and its TabSpec run their real code, as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
