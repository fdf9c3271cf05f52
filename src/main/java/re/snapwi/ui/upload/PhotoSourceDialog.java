/*
 * Shows a list of photo sources and reports the user's pick on the event bus. instance stores an
 * optional gig id in the arguments and onCreateDialog reads it back. A tap on a list item posts an
 * analytics event with the source's label, then a ChoiceEvent carrying the item index, the gig id
 * and the context. Subscribers use ChoiceEvent to tell whether the choice belongs to their gig.
 */
package re.snapwi.ui.upload;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import re.snapwi.android.R;
import re.snapwi.event.SendGaEvent;
import re.snapwi.ui.gig.GigUtils;
import re.snapwi.util.Bus;

public class PhotoSourceDialog extends DialogFragment  {

    private String gigId;

    public static PhotoSourceDialog instance(String gigId) {
        final Bundle args = new Bundle();
        args.putString("gigId", gigId);
        final PhotoSourceDialog instance = new PhotoSourceDialog();
        instance.setArguments(args);
        return instance;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog made without arguments keeps a null gig id, which ChoiceEvent reports as not
        // for a gig.
        if (getArguments() != null) {
            gigId = getArguments().getString("gigId");
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The cancel button has no listener and only dismisses the dialog.
        builder
                .setNegativeButton(android.R.string.cancel, null)
                .setItems(R.array.users_photo_sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        Bus.post(new SendGaEvent("submit_", "choose_source", sourceOfPhoto(which)));

                        Bus.post(new ChoiceEvent(which, gigId, getContext()));
                    }
                });
        return builder.create();
    }

    public void show(FragmentManager manager) {
        super.show(manager, "PHOTO_SOURCE_DIALOG");
    }

    /**
     * Maps the list index to an analytics label: 0 gives Camera, 1 gives Gallery, and any other
     * index, such as 2, gives Cloud.
     */
    private static String sourceOfPhoto(int which) {
        if (which == 0) {
            return "Camera";
        } else if (which == 1) {
            return "Gallery";
        }
        return "Cloud";
    }

    public static class ChoiceEvent {

        private int choice;
        private String gigId;
        private Context context;

        public ChoiceEvent(int choice, String gigId, Context context) {
            this.choice = choice;
            this.gigId = gigId;
            this.context = context;
        }

        public boolean isNotForGig() {
            return gigId == null;
        }

        /**
         * Leaves the comparison of this event's gig id with another to GigUtils.isMatch.
         */
        public boolean matches(String otherId) {
            return GigUtils.isMatch(gigId, otherId);
        }

        public int getChoice() {
            return choice;
        }

        public Context getContext() {
            return context;
        }
    }
}
