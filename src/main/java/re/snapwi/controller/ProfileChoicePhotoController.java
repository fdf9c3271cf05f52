/*
 * Handles choosing a profile photo, meaning only events whose isNotForGig is true. It is
 * registered on the bus only between onResume and onPause. A source choice starts the camera flow,
 * the gallery or the file picker from the handler fragment, and the fragment's activity result is
 * then turned into a chosen-photo event. The CameraHelper delivered by StartCameraAppEvent is kept
 * in a field so that the camera result can later be processed by it.
 */
package re.snapwi.controller;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.filestack.android.FilestackPicker;

import de.greenrobot.event.EventBus;

import icepick.Icepick;

import re.snapwi.android.R;
import re.snapwi.event.ChosenPhotoEvent;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.io.Gig;
import re.snapwi.ui.upload.PhotoSourceDialog;
import re.snapwi.util.Bus;
import re.snapwi.util.CameraHelper;
import re.snapwi.util.FilePickerUtils;
import re.snapwi.util.IntentUtils;
import re.snapwi.util.PermissionHelper;

public class ProfileChoicePhotoController implements ChoicePhotoController {

    Context context;
    Fragment handler;
    EventBus bus;
    CameraHelper helper;

    public ProfileChoicePhotoController(Context context, Fragment handler, EventBus bus) {
        this.context = context;
        this.handler = handler;
        this.bus = bus;
    }

    @Override
    public void onResume() {
        bus.registerSticky(this);
    }

    @Override
    public void onPause() {
        bus.unregister(this);
    }

    @Override
    public void saveState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onEventMainThread(PhotoSourceDialog.ChoiceEvent event) {
        if (event.isNotForGig()) {
            int choice = event.getChoice();
            // 0 = camera, 1 = gallery, 2 = file picker
            if (choice == 0) {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Without the permissions nothing is launched. The camera itself is started from
                // the StartCameraAppEvent handler, not here.
                if (PermissionHelper.checkPermissions(event.getContext(), permissions,
                        "You need following permissions:")) {
                    CameraHelper.createAsync(context.getContentResolver(), null);
                }
            } else if (choice == 2) {
                FilePickerUtils.startFilePicker(handler);
            } else if (choice == 1) {
                // Request codes 200 (gallery) and 100 (camera) must agree with what IntentUtils
                // recognises in onActivityResult, or results are ignored.
                handler.startActivityForResult(IntentUtils.getGalleryIntent(), 200);
            }
        }
    }

    @Override
    public void onEventMainThread(CameraHelper.StartCameraAppEvent event) {
        if (event.isNotForGig()) {
            // Kept so that onActivityResult can hand the camera result to the same helper.
            this.helper = event.getHelper();
            try {
                handler.startActivityForResult(helper.getCameraIntent(), 100);
            } catch (ActivityNotFoundException e) {
                // On a device with no camera app, the user sees a toast instead of a crash.
                bus.post(new ShowToastEvent(R.string.no_camera_available));
            }
        }
    }

    @Override
    public void onActivityResult(Gig gig, final int requestCode, final Intent data) {
        if (FilestackPicker.canReadResult(requestCode, Activity.RESULT_OK)) {
            FilePickerUtils.getFirstSelection(data, null);
        } else if (IntentUtils.isCameraRequest(requestCode) && helper != null) {
            helper.postChosenPhotoEvent(data, context.getContentResolver(), null);
        } else if (IntentUtils.isGalleryRequest(requestCode)) {
            // Posted as sticky so that a subscriber registering after this call still receives the
            // chosen URI.
            Bus.postSticky(new ChosenPhotoEvent(data.getData()));
        }
    }
}
