/*
 * Collects one photo's answers on rights, recognizable people, caption, location and keywords, and
 * hands them to PhotoUploadController as a PhotoUploadInfo. onCreate reads the Image and optional
 * local Uri from the arguments and asks the images service for the gig's config and the user's
 * roles, whose bus events set the keyword minimum and the mass-upload flag. The toolbar save item
 * runs validateAndSavePhoto, which checks the form in order and then either uploads and shows a
 * progress dialog or stops with a dialog or field error. The outcome comes back as an
 * UploadStateEvent, which dismisses the progress dialog, shows a toast and notifies the hosting
 * activity.
 */
package re.snapwi.ui.upload;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.NoSubscriberEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.controller.PhotoUploadController;
import re.snapwi.controller.PhotoUploadController.UploadStateEvent;
import re.snapwi.event.ConfigResponseEvent;
import re.snapwi.event.RolesResponseEvent;
import re.snapwi.io.Image;
import re.snapwi.io.Keyword;
import re.snapwi.io.PhotoUploadInfo;
import re.snapwi.rest.ImagesService;
import re.snapwi.ui.KeywordsActivity;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.ProgressFragment.DismissEvent;
import re.snapwi.ui.StickyBusFragment;
import re.snapwi.util.Bus;
import re.snapwi.util.PhotoUtils;
import re.snapwi.util.RestUtils;
import re.snapwi.util.UiUtils;
import re.snapwi.util.VisibilityAnimatorListener;

public class PermissionsFragment extends StickyBusFragment
        implements Toolbar.OnMenuItemClickListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static final String TAG = PermissionsFragment.class.getName();

    /**
     * Argument keys written by instance and read back in onCreate.
     */
    private static final String KEY_IMAGE = "FilePickerUrlKey";
    private static final String KEY_LOCAL_IMAGE = "localImageUriKey";
    /**
     * Extra key under which KeywordsActivity's result intent carries the chosen keywords, read in
     * onActivityResult.
     */
    private static final String ACTIVITY_FOR_RESULT_KEYWORDS = "activity_for_result_keywords";
    /**
     * Extra key for the keywords handed to KeywordsActivity when it starts.
     */
    private static final String START_ACTIVITY_ADD_KEYWORDS = "start_activity_add_keywords";

    @Inject PhotoUploadController controller;
    @Inject Picasso picasso;
    @Inject
    ImagesService service;

    ImageView uploadImage;

    /* views */
    CheckBox photoRightsSwitch;
    TextView peopleTextView;
    CheckBox permissionSwitch;
    EditText captionEditText;
    CheckBox location;
    RadioButton yesRadioButton;
    RadioButton noRadioButton;
    Button mBtnAddKeywords;
    View infoContainer;

    /* data */
    Image image;
    Uri localUri;
    PermissionsBackPressListener listener;
    /**
     * Keywords chosen in KeywordsActivity; each result replaces them as a whole, and they are sent
     * back when the picker is opened again.
     */
    private ArrayList<Keyword> mAlKeywords = new ArrayList<>();
    /**
     * Filled afresh from mAlKeywords on each save attempt, and cleared when the minimum keyword
     * count is not met.
     */
    private final ArrayList<Integer> mAlKeywordsId = new ArrayList<>();
    /**
     * Last upload result handled here, kept so onCreateView can drop it from the sticky events.
     */
    private UploadStateEvent stateEvent;
    private boolean mKeywords;
    /**
     * Minimum keyword count from the gig config; it stays 0 until a ConfigResponseEvent succeeds,
     * so before then any number of keywords passes.
     */
    private int mKeywordsCount;
    private String mError;
    /**
     * Set from the roles response; when true the next save skips the keyword minimum, and each
     * upload resets it to false.
     */
    private boolean mRoleMassUpload;


    public PermissionsFragment() {}

    public interface OnPhotoUploadStateListener {
        void onPhotoUploadState();
    }

    /**
     * The local Uri is stored only when present, so onCreate reads null for a photo without a
     * local file, which selects the remote-image path in onViewCreated.
     */
    public static PermissionsFragment instance(Image image, Uri localUri) {
        Bundle bundle = new Bundle();
        if (localUri != null) {
            bundle.putParcelable(KEY_LOCAL_IMAGE, localUri);
        }
        bundle.putParcelable(KEY_IMAGE, image);

        PermissionsFragment fragment = new PermissionsFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).component().inject(this);
        Bundle bundle = getArguments();
        image = bundle.getParcelable(KEY_IMAGE);
        localUri = bundle.getParcelable(KEY_LOCAL_IMAGE);
        // The parent fragment must implement PermissionsBackPressListener, or this cast throws
        // ClassCastException.
        listener = (PermissionsBackPressListener) getParentFragment();
        // A result left by an earlier upload, such as a profile avatar, is not this photo's.
        Bus.removeStickyEvent(UploadStateEvent.class);


        // Both requests are answered asynchronously, and only the config and roles handlers below
        // store the keyword minimum and mass-upload flag, so a save made before they arrive uses 0
        // and false.
        service.getConfig(image.getGigId(), RestUtils.getConfigCallback());
        service.getRoles(RestUtils.getRolesCallback());

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_permissions, container, false);

        // Drops from the sticky events the upload result that an earlier view of this fragment
        // handled, so it is not acted on again.
        if (stateEvent != null) {
            Bus.removeStickyEvent(stateEvent);
        }

        Toolbar toolbar = (Toolbar) v.findViewById(R.id.permissionsToolbar);
        toolbar.setNavigationOnClickListener(getToolbarClickListener());
        toolbar.inflateMenu(R.menu.profile_edit);
        toolbar.setOnMenuItemClickListener(this);
        // Without gig requirements, back leaves the whole upload flow instead of returning to the
        // requirements page, so the icon shows a close mark.
        if (!listener.hasRequirements()) {
            toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);
        }

        infoContainer = v.findViewById(R.id.uploadImageInfoContainer);
        photoRightsSwitch = (CheckBox) v.findViewById(R.id.haveRightSwitch);
        peopleTextView = (TextView) v.findViewById(R.id.recognizablePeopleTextView);
        permissionSwitch = (CheckBox) v.findViewById(R.id.legalPeopleSwitch);
        captionEditText = (EditText) v.findViewById(R.id.uploadDescriptionEditText);
        captionEditText.getBackground().setColorFilter(getBottomLineColor(),
                PorterDuff.Mode.SRC_ATOP);

        location = (CheckBox) v.findViewById(R.id.submitLocationSwitch);
        location.setOnCheckedChangeListener(this);

        yesRadioButton = (RadioButton) v.findViewById(R.id.yesRadioButton);
        noRadioButton = (RadioButton) v.findViewById(R.id.noRadioButton);
        yesRadioButton.setOnCheckedChangeListener(this);
        noRadioButton.setOnCheckedChangeListener(this);

        mBtnAddKeywords = (Button) v.findViewById(R.id.addKeywordsButton);
        mBtnAddKeywords.setOnClickListener(this);

        // The people-permission checkbox is shown and hidden through alpha rather than visibility;
        // it starts opaque only if yes is already checked, and isPermissionSwitchVisible reads the
        // same alpha.
        permissionSwitch.setAlpha(yesRadioButton.isChecked() ? 1f : 0f);

        v.findViewById(R.id.toggleVisibilityImageView).setOnClickListener(this);

        uploadImage = (ImageView) v.findViewById(R.id.uploadImageView);

        return v;
    }

    private int getBottomLineColor() {
        return getResources().getColor(R.color.accent);
    }

    private View.OnClickListener getToolbarClickListener() {
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onBackPressed();
            }
        };
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null local Uri means the photo is already stored remotely, so the large image URL is
        // loaded; otherwise the EXIF location is attached now if the location box starts checked,
        // because onCheckedChanged updates it only on later changes.
        if (localUri == null) {
            picasso.load(image.getLargeImageUrl()).fit().centerInside().into(uploadImage);
        } else {
            image.setLocation(location.isChecked() ?
                    PhotoUtils.getLocationFromExif(localUri) :
                    null
            );
            picasso.load(localUri).fit().centerInside().into(uploadImage);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UploadStateEvent event) {
        // States other than these two are ignored.
        switch(event.getState()) {
            case "photo_upload_state_success":
                showUploadStateAndHidePermissionsFragment(
                        R.string.photo_state_uploaded,
                        event
                );
                break;
            case "photo_upload_state_failure":
                showUploadStateAndHidePermissionsFragment(
                        R.string.photo_state_not_uploaded,
                        event
                );
                break;
        }
    }

    private void showUploadStateAndHidePermissionsFragment(
            int stringRes,
            UploadStateEvent event) {

        // Kept so onCreateView can remove it from the sticky events if the view is rebuilt.
        stateEvent = event;
        DismissEvent dismissEvent = new DismissEvent();
        // The dismiss event is posted sticky and removed at the end of this method, so it reaches
        // subscribers registered now but is not replayed to later ones.
        Bus.postSticky(dismissEvent);
        Toast.makeText(getActivity(), stringRes, Toast.LENGTH_SHORT).show();
        // The hosting activity must implement OnPhotoUploadStateListener or this cast throws; the
        // null check covers only a fragment with no activity.
        OnPhotoUploadStateListener uploadStateListener = (OnPhotoUploadStateListener)
                getActivity();
        if (uploadStateListener != null) uploadStateListener.onPhotoUploadState();
        Bus.removeStickyEvent(dismissEvent);
        Bus.removeStickyEvent(event);
    }

    @Override public void onActivityResult(int requestCode,
                                           int resultCode,
                                           Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A picker that returns no intent leaves the current keywords alone; a returned list
        // replaces them entirely rather than being merged.
        if (data != null) {
            mAlKeywords.clear();
            ArrayList<Keyword> list = data.getParcelableArrayListExtra(ACTIVITY_FOR_RESULT_KEYWORDS);
            mAlKeywords.addAll(list);
        }
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Either answer clears the question's error; the permission checkbox fades in for yes
            // and out for no, and the visibility check skips a fade that would change nothing.
            case R.id.yesRadioButton:
                peopleTextView.setError(null);
                if (isPermissionSwitchVisible()) return; // early
                permissionSwitch.animate().alpha(1f).start();
                break;
            case R.id.noRadioButton:
                peopleTextView.setError(null);
                if (!isPermissionSwitchVisible()) return; // early
                permissionSwitch.animate().alpha(0f).start();
                break;
            case R.id.submitLocationSwitch:
                // Unchecking clears the image's location; checking re-reads it from the local
                // file's EXIF data.
                image.setLocation(isChecked ? PhotoUtils.getLocationFromExif(localUri) : null);
                break;
        }
    }

    private boolean isPermissionSwitchVisible() {
        // Compares exactly with 1, so while a fade is running the checkbox counts as hidden.
        return permissionSwitch.getAlpha() == 1f;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addKeywordsButton:
                // The current keywords go to KeywordsActivity so it starts from them; its answer
                // comes back through onActivityResult.
                Intent intent = new Intent(getActivity(), KeywordsActivity.class);
                intent.putParcelableArrayListExtra(START_ACTIVITY_ADD_KEYWORDS, mAlKeywords);
                startActivityForResult(intent, 123);
                break;
            case R.id.toggleVisibilityImageView:
                // Flips the info overlay between fully transparent and fully opaque; a container
                // partway through a fade counts as hidden and is faded in.
                infoContainer.animate()
                        .setListener(new VisibilityAnimatorListener(infoContainer))
                        .alpha(infoContainer.getAlpha() == 1f ? 0f : 1f).start();
                break;
        }
    }

    /**
     * Checks in order: photo rights, an answer to the people question, then people permission when
     * the answer is yes. The first failure shows its dialog or field error and stops, and only
     * after all three pass is the PhotoUploadInfo built.
     */
    private void validateAndSavePhoto() {

        if (!photoRightsSwitch.isChecked()) {
            UiUtils.showMustHaveRightsDialog(getActivity());
            return; // early
        }

        if (!yesRadioButton.isChecked() && !noRadioButton.isChecked()) {
            peopleTextView.setError(getString(R.string.please_answer_question));
            return; // early
        }

        boolean hasPeople = yesRadioButton.isChecked();
        boolean hasPermission = permissionSwitch.isChecked();
        if (hasPeople && !hasPermission) {
            UiUtils.showMustHavePeoplePermissionDialog(getActivity());
            return; // early
        }

        String imageUrl = image.getLargeImageUrl();
        // A caption of only whitespace trims to empty and is left off the upload info.
        String caption = captionEditText.getText().toString().trim();

        final PhotoUploadInfo uploadInfo = new PhotoUploadInfo()
                .setImageUrl(imageUrl)
                .setPhotoRights();

        uploadInfo.setGigId(image.getGigId());

        if (!caption.isEmpty()) {
            uploadInfo.setCaption(caption);
        }

        if (hasPeople) {
            uploadInfo.setPeopleAndPermission();
        }

        if (location.isChecked()) {
            uploadInfo.setLocation(image.getLocation());
        }

        // The id list is rebuilt from scratch on each attempt, so ids from an earlier failed
        // attempt never pile up.
        if (mAlKeywords != null) {
            mAlKeywordsId.clear();
            for (int i = 0; i < mAlKeywords.size(); i++){
                mAlKeywordsId.add(mAlKeywords.get(i).getId());
            }
            uploadInfo.setKeywordsId(mAlKeywordsId);
        }

        uploadInfo.setLocalImagePath(localUri);

        // The mass-upload role skips the keyword minimum. Otherwise, with a minimum of 3 and two
        // keywords chosen, 2 < 3 shows the not-enough-keywords dialog and nothing is uploaded,
        // while three keywords upload. Both upload paths reset the role flag, so a second save in
        // this fragment must meet the keyword minimum.
        if (mRoleMassUpload) {
            controller.uploadPhoto(uploadInfo);
            ProgressFragment.instance(R.string.saving_photo).show(getFragmentManager());
            mRoleMassUpload = false;
        } else if (mAlKeywordsId.size() < mKeywordsCount) {
            UiUtils.showNotEnoughKeywords(getActivity());
            mAlKeywordsId.clear();
        } else {
            controller.uploadPhoto(uploadInfo);
            ProgressFragment.instance(R.string.saving_photo).show(getFragmentManager());
            mRoleMassUpload = false;
        }
    }

    /**
     * Only the save item is handled; returning false for any other item leaves it to other
     * handlers.
     */
    @Override public boolean onMenuItemClick(MenuItem item) {
        int resId = item.getItemId();
        if (resId == R.id.actionItemProfileEditSave) {
            validateAndSavePhoto();
            return true;
        }
        return false;
    }

    /**
     * On error only the error body's text is kept, and the keyword settings keep their previous
     * values.
     */
    public void onEventMainThread(ConfigResponseEvent event) {
        if (event.getError() == null) {
            mKeywords = event.getConfigResponse().getConfig().isKeywords();
            mKeywordsCount = event.getConfigResponse().getConfig().getMinKeywordsCount();
        } else {
            mError = String.valueOf(event.getError().getBody());
        }
    }

    /**
     * On failure the mass-upload flag keeps its value and only the error body's text is recorded.
     */
    public void onEventMainThread(RolesResponseEvent event) {
        if(event.getRetrofitError() == null) {
            mRoleMassUpload = event.getRolesResponse().getData().isMassUpload();
        } else {
            mError = String.valueOf(event.getRetrofitError().getBody());
        }
    }

    /**
     * EventBus posts a NoSubscriberEvent when a posted event finds no subscriber; this handler
     * receives those and does nothing.
     */
    public void onEventMainThread(NoSubscriberEvent someEvent) {
        // No-op
    }

    /**
     * Implemented by the parent fragment: onBackPressed handles the toolbar navigation click, and
     * hasRequirements picks the navigation icon.
     */
    public interface PermissionsBackPressListener {
        void onBackPressed();
        boolean hasRequirements();
    }
}
