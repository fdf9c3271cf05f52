/*
 * Shows a gig's creative brief in an AlertDialog: the artistic direction with clickable links, a
 * short description for version-1 gigs, and a row of example images loaded through Picasso.
 * Tapping an example posts an ExamplePhotoSelectedEvent with the whole image list and the tapped
 * index, and this dialog receives the same event and dismisses itself. The hosting activity must
 * implement OnCreateBriefDialogListener and is told the gig title once, on first creation.
 */
package re.snapwi.ui.gig;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.io.Gig;
import re.snapwi.io.Image;
import re.snapwi.ui.BusDialogFragment;
import re.snapwi.util.Bus;

/**
 * DialogFragment that displays Gig's creative brief
 */
public class BriefDialogFragment extends BusDialogFragment {

    static String GIG_KEY = "Gigkey";
    Gig gig;
    TextView direction;
    ViewGroup examplesContainer;

    @Inject
    Picasso picasso;

    /**
     * The gig travels in the arguments bundle, so a dialog that the FragmentManager recreates
     * after a configuration change can still read it in onCreateDialog.
     */
    public static BriefDialogFragment instance(Gig gig) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(GIG_KEY, gig);
        BriefDialogFragment fragment = new BriefDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A fixed tag keeps this method from adding a second brief dialog. When a dialog with that tag
     * is found, its direction text is refreshed from its own gig instead.
     */
    public void show(FragmentManager fragmentManager) {
        BriefDialogFragment fragment =
                (BriefDialogFragment) fragmentManager.findFragmentByTag("BriefDialogFragment");
        if (fragment == null) {
            show(fragmentManager, "BriefDialogFragment");
        } else {
            fragment.notifyGigDataChanged();
        }
    }

    /**
     * Only valid after onCreateDialog has assigned direction; before that the field is null.
     */
    private void notifyGigDataChanged() {
        direction.setText(gig.getArtisticDirection());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ((App) getActivity().getApplication()).component().inject(this);
        gig = getArguments().getParcelable(GIG_KEY);
        if (savedInstanceState == null) {
            // The cast throws ClassCastException if the host activity does not implement the
            // listener. The call is skipped when savedInstanceState is present, so a rotation does
            // not report the same dialog twice.
            OnCreateBriefDialogListener listener = (OnCreateBriefDialogListener) getActivity();
            listener.onCreateBriefDialog(gig.getTitle());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null listener is enough here, because an AlertDialog button dismisses the dialog after
        // its click.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setTitle(R.string.creative_brief);
        View view = View.inflate(getActivity(), R.layout.fragment_dialog_creative_brief, null);
        examplesContainer = (ViewGroup) view.findViewById(R.id.examplesContainer);
        View inspirationsHeader = view.findViewById(R.id.inspirationImagesTextView);
        // With no examples, both the empty container and its header are hidden, so no blank
        // section shows.
        if (gig.hasGigExamples()) {
            setExampleImages();
        } else {
            examplesContainer.setVisibility(View.GONE);
            inspirationsHeader.setVisibility(View.GONE);
        }
        if (gig.getVersion() == 1) {
            TextView shortDescription = (TextView) view.findViewById(R.id.shortDescripTextView);
            shortDescription.setVisibility(View.VISIBLE);
            shortDescription.setText(gig.getShortDescription());
        }

        direction = (TextView) view.findViewById(R.id.artistDirectionTextView);
        direction.setText(gig.getArtisticDirection());
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // text into clickable links.
        Linkify.addLinks(direction, Linkify.ALL);

        builder.setView(view);
        return builder.create(); // do not call show on builder, it's done for us automatically
    }

    /**
     * Inflates one ImageView per example with attachToRoot false and then adds it explicitly. The
     * loop counter is copied into a final local because the anonymous listener cannot capture a
     * changing counter.
     */
    private void setExampleImages() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final ArrayList<Image> examples = gig.getGigExamples();
        for (int i = 0; i < examples.size(); i++) {
            final int position = i;
            ImageView imageView = (ImageView) inflater
                    .inflate(R.layout.brief_image_view, examplesContainer, false);
            String url = examples.get(i).getLargeImageUrl();
            picasso
                    .load(url)
                    .fit()
                    .centerInside()
                    .placeholder(R.color.placeholder)
                    .into(imageView);
            examplesContainer.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full list plus the index match the arguments of
                    // ExamplePhotosFragment.instance(images, position), so a viewer can open at
                    // the tapped picture.
                    ExamplePhotoSelectedEvent event = new ExamplePhotoSelectedEvent(examples, position);
                    Bus.post(event);
                }
            });
        }
    }

    /**
     * Dismisses the brief whenever any example image is tapped.
     */
    public void onEventMainThread(ExamplePhotoSelectedEvent event) {
        dismiss();
    }

    public static class ExamplePhotoSelectedEvent {
        ArrayList<Image> images;
        int position;

        public ExamplePhotoSelectedEvent(ArrayList<Image> images, int position) {
            this.images = images;
            this.position = position;
        }

        public ArrayList<Image> getImages() {
            return images;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnCreateBriefDialogListener {
        public void onCreateBriefDialog(String gigName);
    }
}
