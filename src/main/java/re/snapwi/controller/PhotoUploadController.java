/*
 * Uploads a photo and then sends its metadata to the images service, reporting each outcome as
 * events on the bus. uploadPhoto skips a path that is already in flight. It then either sends the
 * metadata at once, when the photo already has an image URL, or posts an AmazonS3UploadEvent. The
 * bus hands that event back to onEventAsync on a background thread, which copies the photo to a
 * temporary file, uploads it to S3, waits for the upload to finish and then sends the metadata.
 * Both paths remove the path from the shared queue when they finish, so the same photo can be
 * submitted again. The controller registers itself in the constructor, so it receives its own S3
 * event from then on.
 */
package re.snapwi.controller;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.model.UploadResult;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import re.snapwi.android.R;
import re.snapwi.cache.UserPreferences;
import re.snapwi.io.PhotoUploadInfo;
import re.snapwi.io.ResultResponse;
import re.snapwi.rest.ImagesService;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.util.AmazonS3Utils;
import re.snapwi.util.Bus;
import re.snapwi.util.DeviceUtils;
import re.snapwi.util.PhotoUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Responsible for handling photo uploads to S3 and sending data to the server
 */
public class PhotoUploadController {

    private TransferManager manager;
    private ImagesService service;
    private UserPreferences preferences;
    private final Context context;
    /**
     * Photo paths whose upload has not yet finished. An entry is added by uploadPhoto and removed
     * only when the Retrofit callback or onEventAsync completes, whether it succeeded or failed.
     */
    private final Set<String> queue;

    public PhotoUploadController(TransferManager manager, ImagesService service, UserPreferences preferences, Context context) {
        this.manager = manager;
        this.service = service;
        this.preferences = preferences;
        this.context = context;
        // Synchronized, because onEventAsync removes paths on a background thread.
        queue = Collections.synchronizedSet(new HashSet<String>());
        // Registering here, and never unregistering, is what routes the AmazonS3UploadEvent posted
        // by uploadPhoto to onEventAsync.
        Bus.registerSticky(this);
    }

    /**
     * Queues the photo unless its path is already being uploaded; photos without an image URL
     * are uploaded to S3 first
     */
    public synchronized void uploadPhoto(final PhotoUploadInfo info) {
        final String key = info.getPhotoPath();
        // A second call with the same path while the first is in flight is dropped silently, with
        // no event posted.
        if (!queue.contains(key)) {
            queue.add(key);
            // A photo that already has an image URL skips S3 and goes straight to the images
            // service.
            if (info.hasImageUrl()) {
                postPhoto(info);
            } else {
                Bus.post(new AmazonS3UploadEvent(info));
            }
        }
    }

    private void postPhoto(final PhotoUploadInfo info) {
        final String key = info.getPhotoPath();
        final String gigId = info.getGigId();

        // The key is the last segment of the photo path, so "/sdcard/pics/a.jpg" gives "a.jpg".
        info.setKey(Uri.parse(info.getPhotoPath()).getLastPathSegment());
        info.setBucket(AmazonS3Utils.getBucketUrl());
        // This asynchronous overload takes a callback. A transport success still counts as a
        // failure if the response body reports one, which is checked below.
        service.uploadImage(new Gson().toJson(info), new Callback<ResultResponse>() {
            @Override public void success(ResultResponse response, Response r) {
                // The dismiss event is sticky, so a progress dialog that subscribes later still
                // closes.
                Bus.postSticky(new ProgressFragment.DismissEvent());
                if (response.isSuccessful()) {
                    Bus.postSticky(new UploadEvent(true, gigId));
                    Bus.postSticky(new UploadStateEvent("photo_upload_state_success"));
                } else {
                    Bus.postSticky(new UploadEvent(response.getError(), gigId));
                    Bus.postSticky(new UploadStateEvent("photo_upload_state_failure"));
                }
                // The path is removed in both branches so that the same photo can be retried.
                queue.remove(key);
            }
            @Override public void failure(RetrofitError error) {
                Bus.post(new ProgressFragment.DismissEvent());
                // Passing null selects the String constructor, so the event has no API error and
                // wasSuccessful is false. Listeners can tell this case apart from an API error by
                // hasApiError.
                Bus.postSticky(new UploadEvent(null, gigId));
                Bus.postSticky(new UploadStateEvent("photo_upload_state_failure"));
                queue.remove(key);
            }
        });
    }

    /**
     * Runs off the main thread, because both the S3 upload and the service call below block.
     */
    public void onEventAsync(AmazonS3UploadEvent event) {
        PhotoUploadInfo info = event.info;
        String gigId = info.getGigId();
        final String key = info.getPhotoPath();
        final int userId = preferences.getUserId();
        // The S3 object name is derived from the user id, not from the photo path.
        String destinationPath = AmazonS3Utils.fileNameForS3(userId);

        File temp = null;
        try {
            temp = PhotoUtils.createTemporaryFile(context, key);
            // waitForUploadResult blocks until the transfer ends. A failed transfer throws and is
            // handled by the general catch below, after the temp file is cleaned up.
            final UploadResult result = manager.upload("swtempca", destinationPath, temp).waitForUploadResult();

            // The metadata is pointed at the newly uploaded S3 object before it is sent.
            info.setImageUrl(AmazonS3Utils.getPhotoUrlByFileName(destinationPath));
            info.setKey(destinationPath);
            info.setBucket(AmazonS3Utils.getBucketUrl());
            // The synchronous overload returns the response directly, which is acceptable on this
            // background thread.
            ResultResponse response = service.uploadImage(new Gson().toJson(info));
            postUploadEvent(response, gigId);
            // Posted whether or not the service accepted the metadata, once the S3 upload itself
            // has succeeded.
            Bus.post(new PhotoUrlForProfileEvent(result));
            if (response.isSuccessful()) {
                Bus.postSticky(new UploadStateEvent("photo_upload_state_success"));
            } else {
                Bus.postSticky(new UploadStateEvent("photo_upload_state_failure"));
            }
        } catch (IOException e) {
            // I/O failures, such as being unable to copy the photo, get a user-facing message and
            // are not reported to Crashlytics.
            Bus.post(new UploadEvent(context.getString(R.string.unable_to_access_photo), gigId));
        } catch (Exception e) {
            // Any other failure is logged to Crashlytics with device stats and the user's name and
            // id. A generic failure event with no API error is then posted.
            DeviceUtils.logDeviceStats();
            Crashlytics.setUserName(preferences.getProfile().getUsername());
            Crashlytics.setUserIdentifier(Integer.toString(userId));
            Crashlytics.logException(e);
            Bus.post(new UploadEvent(null, gigId));
        } finally {
            // The temporary copy is deleted and the queue entry freed on every outcome, including
            // failures.
            if (temp != null) {
                temp.delete();
            }
            queue.remove(key);
        }
    }

    /**
     * Converts a service response into an UploadEvent that is either successful or carries the API
     * error text, posted without the sticky flag.
     */
    static void postUploadEvent(ResultResponse response, String gigId) {
        if (response.isSuccessful()) {
            Bus.post(new UploadEvent(true, gigId));
        } else {
            Bus.post(new UploadEvent(response.getError(), gigId));
        }
    }

    public static class AmazonS3UploadEvent {
        PhotoUploadInfo info;
        public AmazonS3UploadEvent(PhotoUploadInfo info) {
            this.info = info;
        }
    }

    /**
     * Carries one of three outcomes: success (wasSuccessful true), an API error (error non-null),
     * or an unexplained failure (neither). A null gigId marks an upload that is not tied to a gig.
     */
    public static class UploadEvent {
        String error;
        String gigId;
        public boolean wasSuccessful;

        public UploadEvent(boolean wasSuccessful, String gigId) {
            this.wasSuccessful = wasSuccessful;
            this.gigId = gigId;
        }

        public String getApiError() {
            return error;
        }

        public UploadEvent(String error, String gigId) {
            this.error = error;
            this.gigId = gigId;
        }

        public boolean wasSuccessful() {
            return wasSuccessful;
        }

        public boolean isNotForGig() {
            return gigId == null;
        }

        /**
         * Returns false whenever this event's gigId is null, even if otherGigId is null too.
         */
        public boolean matchesGig(String otherGigId) {
            return gigId != null && gigId.equals(otherGigId);
        }

        public boolean hasApiError() {
            return error != null;
        }
    }

    public static class PhotoUrlForProfileEvent {
        UploadResult result;

        public PhotoUrlForProfileEvent(UploadResult result) {
            this.result = result;
        }

        public UploadResult getResult() {
            return result;
        }
    }

    /**
     * The state is a plain key string, such as "photo_upload_state_success" or
     * "photo_upload_state_failure".
     */
    public static class UploadStateEvent {
        String state;

        public UploadStateEvent(String state) {
            this.state = state;
        }

        public String getState() {
            return state;
        }
    }
}
