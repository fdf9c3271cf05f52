/*
 * Measures a candidate photo's pixel dimensions and checks them against the photo's gig
 * requirements, reporting each outcome as a bus event. instance() packs the photo into the
 * arguments, onCreate injects dependencies and reads the photo back, and onResume starts one
 * dimension lookup. The PhotoDimensEvent handler stores the result in dimens and calls
 * processDimens. processDimens rejects undersized photos, passes photos that have no requirements,
 * or builds one checkbox row per requirement. A toolbar menu click then posts
 * PassesRequirementsEvent only when every row is checked, and PhotoNoMatchEvent otherwise.
 */
package re.snapwi.ui.upload;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import icepick.Icepick;

import java.util.ArrayList;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.event.PhotoDimensEvent;
import re.snapwi.event.PopBackstackEvent;
import re.snapwi.io.CandidatePhoto;
import re.snapwi.io.Gig;
import re.snapwi.io.PhotoDimens;
import re.snapwi.rest.FPCallback;
import re.snapwi.rest.FilepickerService;
import re.snapwi.ui.StickyBusFragment;
import re.snapwi.ui.gig.GigUtils;
import re.snapwi.util.Bus;
import re.snapwi.util.FilePickerUtils;
import re.snapwi.util.PhotoUtils;
import re.snapwi.util.UserInputUtils;

public class RequirementsFragment extends StickyBusFragment implements Toolbar.OnMenuItemClickListener {

    @BindView(R.id.reqProgressContainer)
    View progressContainer;

    @BindView(R.id.requirementsContainer)
    ViewGroup reqsContainer;

    @BindView(R.id.reqErrorTextView)
    TextView errorTextView;

    @Inject FilepickerService service;
    @Inject Picasso picasso;

    /**
     * Read from the arguments in onCreate, so it is set before onCreateView and onResume use it.
     */
    CandidatePhoto photo;
    /**
     * Stays null until an error-free PhotoDimensEvent arrives; onCreateView and onMenuItemClick
     * check it before relying on it.
     */
    PhotoDimens dimens;
    /**
     * True from the moment onResume starts a lookup until the next PhotoDimensEvent, so resuming
     * again in the meantime does not start a second lookup.
     */
    boolean isLoadingDimens;

    public static RequirementsFragment instance(CandidatePhoto photo) {
        Bundle args = new Bundle();
        args.putParcelable("CANDIDATE_PHOTO", photo);

        RequirementsFragment fragment = new RequirementsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);

        ((App)getActivity().getApplication()).component().inject(this);
        photo = getArguments().getParcelable("CANDIDATE_PHOTO");
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_requirements, container, false);
        ButterKnife.bind(this, view);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.requirementsToolbar);
        toolbar.setNavigationOnClickListener(UserInputUtils.getPopBackstackListener());
        toolbar.inflateMenu(R.menu.requirements);
        toolbar.setOnMenuItemClickListener(this);

        // The preview loads only for photos with gig requirements; Filepicker photos load from
        // their selection's URI string, and other photos from their own URI.
        if(photo.hasGigRequirements()) {
            ImageView imageView = (ImageView) view.findViewById(R.id.requirementsImageView);
            if(photo.isFilePickerPhoto()) {
                picasso.load(photo.getSelection().getUri().toString()).fit().centerInside().into(imageView);
            } else {
                picasso.load(photo.getUri()).fit().centerInside().into(imageView);
            }
        }

        // Fields outlive the view, so a recreated view gets the spinner back while a lookup runs,
        // and gets its rows rebuilt from known dimens without a new lookup.
        progressContainer.setVisibility(isLoadingDimens ? View.VISIBLE : View.GONE);
        if(dimens != null) processDimens();
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // After an error, dimens stays null and the flag is cleared, so the next resume retries;
        // after a success, no lookup runs again.
        if(dimens == null && !isLoadingDimens) {
            getDimens();
            isLoadingDimens = true;
            errorTextView.setVisibility(View.GONE);
        }
    }

    private void getDimens() {
        progressContainer.setVisibility(View.VISIBLE);
        if(photo.isFilePickerPhoto()) {
            // A Filepicker photo is looked up by the id taken from its file link; any other photo
            // is measured through the activity's ContentResolver from its URI.
            String uuid = FilePickerUtils.getFileUrlId(photo.getFileLink());
            service.getPhotoInfo(uuid, true, true, new FPCallback());
        } else {
            new PhotoUtils.PhotoDimensAsyncTask(getActivity().getContentResolver(), photo.getUri()).run();
        }
    }

    public void onEventMainThread(PhotoDimensEvent event) {
        progressContainer.setVisibility(View.GONE);

        // Network errors are checked before decoding errors; on either one, dimens stays null and
        // only the message is shown.
        if(event.hasNetworkError()) {
            showErrorText(R.string.no_internet_connection);
        } else if(event.hasDecodingError()) {
            showErrorText(R.string.unable_to_load_photo);
        } else {
            dimens = event.getPhotoDimens();
            processDimens();
        }

        // The flag is cleared for every outcome, which lets onResume start a new lookup after a
        // failure.
        isLoadingDimens = false;
    }

    private void showErrorText(int resId) {
        errorTextView.setText(resId);
        errorTextView.setVisibility(View.VISIBLE);
    }

    private void processDimens() {
        // An undersized photo pops this screen and posts NotMinPhotoSizeEvent; a photo that passes
        // and has no requirements posts PassesRequirementsEvent at once, with no rows built.
        if(PhotoUtils.isPhotoRightSize(dimens.getWidth(), dimens.getHeight())) {
            if(photo.hasGigRequirements()) {
                addRequirements(LayoutInflater.from(getActivity()), reqsContainer, photo.getRequirements());
            } else {
                Bus.post(new PassesRequirementsEvent());
            }
        } else {
            Bus.post(new PopBackstackEvent());
            Bus.post(new NotMinPhotoSizeEvent());
        }
    }

    @Override public boolean onMenuItemClick(MenuItem item) {
        // Any menu item lands here; without measured dimens, or with any row unchecked, the click
        // posts PhotoNoMatchEvent and returns false.
        if(dimens != null && allRequirementsMet(photo.getRequirements().size(), reqsContainer)) {
            Bus.post(new PassesRequirementsEvent());
            return true;
        } else {
            Bus.post(new PhotoNoMatchEvent());
            return false;
        }
    }

    private void addRequirements(LayoutInflater inflater, ViewGroup container,
            ArrayList<Gig.Requirement> requirements) {

        int height = dimens.getHeight();
        int width = dimens.getWidth();

        // Rebuild requirements only if not built yet.
        if(container.getChildCount() == 0) {

            for(int index = 0; index < requirements.size(); index++) {
                Gig.Requirement requirement = requirements.get(index);
                View row = inflater.inflate(R.layout.row_requirement, container, false);
                CheckBox checkBox = (CheckBox) row.findViewById(R.id.requirementCheckBox);
                // The layout id is replaced by the requirement's index, so three requirements give
                // checkbox ids 0, 1 and 2.
                checkBox.setId(index);
                checkBox.setText(requirement.getLabel() + ": " + requirement.getDisplayLabelValue());

                // Non-selectable rows block touches and are checked by code: orientation rows from
                // the photo's orientation, size rows from its megapixels, each with a line showing
                // the photo's own value.
                if(!requirement.isSelectable()) {
                    checkBox.setOnTouchListener(UserInputUtils.getNoTouchListener());

                    TextView extraTextView = (TextView) row.findViewById(R.id.reqExtraTextView);

                    if(requirement.isOrientation()) {
                        int value = GigUtils.getOrientationLabel(width, height);

                        checkBox.setChecked(GigUtils.isRightOrientation(requirement, width, height));
                        extraTextView.setVisibility(View.VISIBLE);
                        extraTextView.setText(getString(R.string.your_photo_is, getString(value)));
                    }
                    else if(requirement.isPhotoSize()) {
                        extraTextView.setVisibility(View.VISIBLE);
                        String value = PhotoUtils.getRoundedMegaPixel(height, width);

                        checkBox.setChecked(PhotoUtils.isRequiredSize(requirement.getValue(), height, width));
                        extraTextView.setText(getString(R.string.your_photo_is, value));
                    }
                }

                container.addView(row);
            }
        }
    }

    /**
     * Counts the checked boxes in the first requirementsSize children, each a LinearLayout with
     * its CheckBox at index 0. Three requirements with two ticked give 2 != 3, so false; zero
     * requirements give true.
     */
    static boolean allRequirementsMet(int requirementsSize, ViewGroup container) {
        int countSatisfied = 0;
        for(int i = 0; i < requirementsSize; i++) {
            LinearLayout row = (LinearLayout) container.getChildAt(i);
            CheckBox checkbox = (CheckBox) row.getChildAt(0); // the checkbox is the row's first child
            countSatisfied += checkbox.isChecked() ? 1 : 0;
        }
        return requirementsSize == countSatisfied;
    }

    public static class PhotoNoMatchEvent {}

    public static class PassesRequirementsEvent {}

    public static class NotMinPhotoSizeEvent {}
}
