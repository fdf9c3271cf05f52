/*
 * Builds an alert dialog that shows a title and message read from the fragment's arguments, with a
 * single OK button and no dimming behind it.
 */
package re.snapwi.ui.marketplace;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

public class InfoDialogFragment extends DialogFragment {

    /**
     * Bundle keys written by instance and read back in onCreateDialog.
     */
    private static String TITLE = "titleKey";
    private static String DESCRIPTION = "DescriptionKey";

    /**
     * Keeping the strings in the arguments Bundle rather than in fields lets them survive when the
     * system recreates the fragment.
     */
    public static InfoDialogFragment instance(String title, String message) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, message);
        InfoDialogFragment infoDialogFragment = new InfoDialogFragment();
        infoDialogFragment.setArguments(args);
        return infoDialogFragment;
    }

    public void show(FragmentManager m) {
        // Always uses the same fragment tag, whatever the content.
        show(m, "InfoDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String title = bundle.getString(TITLE);
        String description = bundle.getString(DESCRIPTION);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(description);
        // A null listener means OK simply dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        Dialog dialog = builder.create();
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog at full brightness.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }
}
