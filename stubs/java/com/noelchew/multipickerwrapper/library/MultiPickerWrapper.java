// Small replacement for the MultiPickerWrapper library (not served here): asks for the
// permission, takes a picture or picks one image with the served kbeanie multipicker, crops it
// with the served uCrop and gives the cropped image to the listener.
package com.noelchew.multipickerwrapper.library;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The activity forwards its onActivityResult and onRequestPermissionsResult here (the
 * MultiPickerWrapperAppCompatActivity does). The camera needs the camera permission and the
 * gallery the storage one (none from Android 13, where the system picker grants the access).
 * A denied permission ends in onPermissionDenied, a cancelled pick or crop in nothing.
 */
public class MultiPickerWrapper {

    public interface PickerUtilListener {
        void onPermissionDenied();

        void onImagesChosen(List<ChosenImage> images);

        /**
         * Never called in this replacement, which offers no video picking, unlike the library it
         * imitates.
         */
        void onVideosChosen(List<ChosenVideo> videos);

        void onError(String message);
    }

    static final int REQUEST_PERMISSION = 7301;

    private final Activity activity;
    private final PickerUtilListener listener;
    private boolean camera;
    private UCrop.Options cropOptions;
    private float aspectX;
    private float aspectY;
    private CameraImagePicker cameraPicker;
    private ImagePicker imagePicker;

    public MultiPickerWrapper(Activity activity, PickerUtilListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Only taking a picture or picking a single image, each followed by a crop, is offered here;
     * the library also picks without cropping and picks several images.
     */
    public void getPermissionAndTakePictureAndCrop(UCrop.Options options, float aspectX, float aspectY) {
        start(true, options, aspectX, aspectY, Manifest.permission.CAMERA);
    }

    public void getPermissionAndPickSingleImageAndCrop(UCrop.Options options, float aspectX, float aspectY) {
        start(false, options, aspectX, aspectY, Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_EXTERNAL_STORAGE : null);
    }

    private void start(boolean camera, UCrop.Options options, float aspectX, float aspectY,
            String permission) {
        this.camera = camera;
        this.cropOptions = options;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        if (permission == null || ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED) {
            pick();
        } else {
            ActivityCompat.requestPermissions(activity, new String[] {permission}, REQUEST_PERMISSION);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pick();
        } else {
            listener.onPermissionDenied();
        }
    }

    private void pick() {
        if (camera) {
            cameraPicker = new CameraImagePicker(activity);
            cameraPicker.setCacheLocation(CacheLocation.INTERNAL_APP_DIR);
            cameraPicker.setImagePickerCallback(pickerCallback);
            cameraPicker.pickImage();
        } else {
            imagePicker = new ImagePicker(activity);
            imagePicker.setCacheLocation(CacheLocation.INTERNAL_APP_DIR);
            imagePicker.setImagePickerCallback(pickerCallback);
            imagePicker.pickImage();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Picker.PICK_IMAGE_CAMERA && resultCode == Activity.RESULT_OK
                && cameraPicker != null) {
            cameraPicker.submit(data);
        } else if (requestCode == Picker.PICK_IMAGE_DEVICE && resultCode == Activity.RESULT_OK
                && imagePicker != null) {
            imagePicker.submit(data);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                listener.onImagesChosen(Collections.singletonList(croppedImage(data)));
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Throwable error = UCrop.getError(data);
                listener.onError(error != null ? error.getMessage() : "Crop failed");
            }
        }
    }

    /** The multipicker has copied the picked or taken image into the app's files; it is cropped next. */
    private final ImagePickerCallback pickerCallback = new ImagePickerCallback() {
        @Override
        public void onImagesChosen(List<ChosenImage> images) {
            Uri source = Uri.fromFile(new File(images.get(0).getOriginalPath()));
            File cropped = new File(activity.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            UCrop.of(source, Uri.fromFile(cropped))
                    .withAspectRatio(aspectX, aspectY)
                    .withOptions(cropOptions)
                    .start(activity);
        }

        @Override
        public void onError(String message) {
            listener.onError(message);
        }
    };

    private static ChosenImage croppedImage(Intent data) {
        File file = new File(UCrop.getOutput(data).getPath());
        ChosenImage image = new ChosenImage();
        image.setOriginalPath(file.getAbsolutePath());
        image.setDisplayName(file.getName());
        image.setMimeType("image/jpeg");
        image.setExtension("jpg");
        image.setSize(file.length());
        image.setWidth(data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 0));
        image.setHeight(data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 0));
        image.setSuccess(true);
        return image;
    }
}
