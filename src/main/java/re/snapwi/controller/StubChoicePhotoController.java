/*
 * Implements ChoicePhotoController with every callback empty. A screen using it ignores photo
 * source choices, camera events and activity results, and it never registers on any bus.
 */
package re.snapwi.controller;

import android.content.Intent;
import android.os.Bundle;

import re.snapwi.io.Gig;
import re.snapwi.ui.upload.PhotoSourceDialog;
import re.snapwi.util.CameraHelper;

public class StubChoicePhotoController implements ChoicePhotoController {
    @Override public void onResume() {

    }

    @Override public void onPause() {

    }

    @Override public void saveState(Bundle outState) {

    }

    @Override public void restoreState(Bundle savedInstanceState) {

    }

    @Override public void onEventMainThread(PhotoSourceDialog.ChoiceEvent event) {

    }

    @Override public void onEventMainThread(CameraHelper.StartCameraAppEvent event) {

    }

    @Override public void onActivityResult(Gig gig, int requestCode, Intent data) {

    }
}
