package re.snapwi.ui;

import android.support.v4.app.Fragment;

import re.snapwi.util.Bus;

/**
 * Base fragment that receives bus events only while resumed. Unlike StickyBusFragment, events
 * posted while it was paused are not delivered.
 */
public class BusFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        Bus.register(this);
    }

    @Override
    public void onPause() {
        Bus.unregister(this);
        super.onPause();
    }
}
