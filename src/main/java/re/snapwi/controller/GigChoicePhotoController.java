/*
 * Takes a photo-source choice for one gig through to a chosen photo. A ChoiceEvent starts the
 * gallery or the file picker directly, or, with permissions granted, creates a CameraHelper
 * asynchronously, whose StartCameraAppEvent then launches the camera. The hosting fragment passes
 * each result back to onActivityResult, which turns it into a photo for the gig using the helper
 * kept from the camera event.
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

/**
 * Handles the photo choice only for events of its own gig, and the chosen photo carries that gig.
 */
public class GigChoicePhotoController implements ChoicePhotoController {

    String gigId;
    Context context;
    Fragment handler;
    EventBus bus;
    /**
     * Set only by a StartCameraAppEvent for this gig; while it is null, camera results are
     * skipped.
     */
    CameraHelper helper;

    /**
     * Does not register on the bus; events arrive only between onResume and onPause.
     */
    public GigChoicePhotoController(String gigId, Context context, Fragment handler, EventBus bus) {
        this.gigId = gigId;
        this.context = context;
        this.handler = handler;
        this.bus = bus;
    }

    @Override
    public void onResume() {
        // Sticky registration also delivers the latest sticky event of each handled type, so one
        // posted while the fragment was paused still reaches it.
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
        if (event.matches(gigId)) {
            int choice = event.getChoice();
            // 0 = camera, 1 = gallery, 2 = file picker
            if (choice == 0) {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The camera helper is created only when this check returns true; otherwise the
                // choice ends here.
                if (PermissionHelper.checkPermissions(event.getContext(), permissions,
                        "You need following permissions:")) {
                    CameraHelper.createAsync(context.getContentResolver(), gigId);
                }
            } else if (choice == 2) {
                FilePickerUtils.startFilePicker(handler);
            } else if (choice == 1) {
                // The result returns through the fragment to onActivityResult, where
                // IntentUtils.isGalleryRequest decides from this code whether it is a gallery
                // result.
                handler.startActivityForResult(IntentUtils.getGalleryIntent(), 200);
            }
        }
    }

    @Override
    public void onEventMainThread(CameraHelper.StartCameraAppEvent event) {
        if (event.matches(gigId)) {
            this.helper = event.getHelper();
            try {
                // The helper is stored before the launch because onActivityResult needs it to read
                // the camera result.
                handler.startActivityForResult(helper.getCameraIntent(), 100);
            } catch (ActivityNotFoundException e) {
                bus.post(new ShowToastEvent(R.string.no_camera_available));
            }
        }
    }

    @Override
    public void onActivityResult(Gig gig, final int requestCode, final Intent data) {
        // The checks run in this order, so at most one branch handles a result; a code that no
        // check accepts is ignored.
        if (FilestackPicker.canReadResult(requestCode, Activity.RESULT_OK)) {
            FilePickerUtils.getFirstSelection(data, gig);
        } else if (IntentUtils.isCameraRequest(requestCode) && helper != null) {
            helper.postChosenPhotoEvent(data, context.getContentResolver(), gig);
        } else if (IntentUtils.isGalleryRequest(requestCode)) {
            Bus.postSticky(new ChosenPhotoEvent(data.getData(), gig));
        }
    }
}
