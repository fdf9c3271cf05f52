/*
 * Shows a modal dialog that offers a brand's gig. It reads the Gig parcelled under "BrandKey" in
 * the fragment arguments, loads that Gig's logo with the injected Picasso and puts the company
 * name into the message text. Picasso must be injected in onAttach before onCreateDialog uses it.
 * Tapping the positive button posts a ShowSuggestedBrandEvent carrying the same Gig on the Bus,
 * while the negative button only closes the dialog.
 */
package re.snapwi.ui.brand;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.io.Gig;
import re.snapwi.util.Bus;

public class SuggestedBrandDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Set in onCreateDialog and read later by onClick, so the posted event carries the Gig that
     * was displayed.
     */
    private Gig brand;

    @Inject
    Picasso picasso;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        brand = getArguments().getParcelable("BrandKey");
        FragmentActivity activity = getActivity();

        View view = View.inflate(activity, R.layout.fragment_suggsted_brand_dialog, null);
        TextView message = (TextView) view.findViewById(R.id.suggestedBrandMessage);
        ImageView avatar = (ImageView) view.findViewById(R.id.suggestedBrandAvatar);
        picasso.load(brand.getBrandLogo())
                .placeholder(R.color.brand_border)
                .fit()
                .centerInside()
                .into(avatar);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);

        message.setText(getString(R.string.brand_wants_to_work_with_you, brand.getCompany()));
        builder.setPositiveButton(R.string.start_shooting, this);
        builder.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });

        final Dialog dialog = builder.create();
        // Only taps outside the dialog are blocked; the dialog can still be cancelled in other
        // ways, such as with the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button uses this listener, so which never needs checking.
        Bus.post(new ShowSuggestedBrandEvent(brand));
    }

    /**
     * Bus payload that hands subscribers the Gig chosen in the dialog.
     */
    public static class ShowSuggestedBrandEvent {
        public Gig gig;

        public ShowSuggestedBrandEvent(Gig gig) {
            this.gig = gig;
        }
    }
}
