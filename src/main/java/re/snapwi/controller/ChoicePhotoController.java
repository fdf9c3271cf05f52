package re.snapwi.controller;

import android.content.Intent;
import android.os.Bundle;

import re.snapwi.io.Gig;
import re.snapwi.ui.upload.PhotoSourceDialog;
import re.snapwi.util.CameraHelper;

/**
 * Turns the user's choice of photo source into a chosen photo for the hosting fragment, which
 * passes its lifecycle calls and activity results on.
 */
public interface ChoicePhotoController {
    void onResume();

    void onPause();

    void saveState(Bundle outState);

    void restoreState(Bundle savedInstanceState);

    void onEventMainThread(PhotoSourceDialog.ChoiceEvent event);

    void onEventMainThread(CameraHelper.StartCameraAppEvent event);

    void onActivityResult(Gig gig, int requestCode, Intent data);
}
