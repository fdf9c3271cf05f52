/*
 * Registers the dialog on the event bus, with sticky events, from onCreate until onDestroy.
 */
package re.snapwi.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import re.snapwi.util.Bus;

public class BusDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here delivers stored sticky events as soon as the fragment is created.
        Bus.registerSticky(this);
    }

    @Override
    public void onDestroy() {
        Bus.unregister(this);
        super.onDestroy();
    }
}
