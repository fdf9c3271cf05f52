/*
 * Shows an indeterminate progress dialog whose message comes from either a string resource id or a
 * literal string in the fragment arguments. While resumed, it dismisses itself when a DismissEvent
 * arrives on the Bus. Callers build it with one of the instance factories, then call show.
 */
package re.snapwi.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import re.snapwi.util.Bus;

/**
 * A progress dialog fragment wrapper
 */
public class ProgressFragment extends DialogFragment {

    public static final String TAG = ProgressFragment.class.getName();

    /**
     * Stores the resource id under its own key, and onCreateDialog checks that key first.
     */
    public static ProgressFragment instance(int stringResId) {
        Bundle arguments = new Bundle();
        arguments.putInt("ProgressDialogMessageKey", stringResId);
        ProgressFragment fragment = new ProgressFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The literal message is read only when no non-zero resource id is present.
     */
    public static ProgressFragment instance(String message) {
        Bundle arguments = new Bundle();
        arguments.putString("StringMessageKey", message);
        ProgressFragment fragment = new ProgressFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        if (arguments != null) {
            // getInt returns 0 for a missing key, so instance("Saving") gives messageRes 0 and
            // falls through to the message "Saving".
            int messageRes = arguments.getInt("ProgressDialogMessageKey");
            if (messageRes != 0) {
                progressDialog.setMessage(getString(messageRes));
            } else {
                // The empty default means a missing or null string shows no text rather than null.
                String message = arguments.getString("StringMessageKey", "");
                progressDialog.setMessage(message);
            }
        }
        // Only outside touches are blocked here, so the dialog stays until a dismiss event arrives
        // or it is otherwise cancelled.
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // It listens only between onResume and onPause, and sticky registration lets it receive a
        // dismiss event the bus already holds.
        Bus.registerSticky(this);
    }

    @Override
    public void onPause() {
        Bus.unregister(this);
        super.onPause();
    }

    public void show(FragmentManager fragmentManager) {
        // Shows under TAG so the dialog can be found by that tag.
        show(fragmentManager, TAG);
    }

    public void onEventMainThread(ProgressFragment.DismissEvent dismissEvent) {
        // Clears the event from the bus before dismissing, so a later sticky registration is not
        // handed the same event.
        Bus.removeStickyEvent(dismissEvent);
        this.dismiss();
    }

    /**
     * A marker event with no data.
     */
    public static class DismissEvent {
    }
}
