package re.snapwi.controller;

import android.content.Context;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import re.snapwi.android.R;
import re.snapwi.io.PhotoId;
import re.snapwi.io.ResultResponse;
import re.snapwi.rest.ImagesService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Photo requests made for a screen. Each outcome comes back as a sticky event.
 */
public class PhotoServiceController {

    private final ImagesService service;
    private final EventBus bus;
    private final Context context;

    /**
     * The Gson is part of the injected signature; the adapter converts the replies itself.
     */
    public PhotoServiceController(ImagesService service, EventBus bus, Gson gson, Context context) {
        this.service = service;
        this.bus = bus;
        this.context = context;
    }

    public void removePhoto(final String photoId) {
        service.removePhoto(new PhotoId(photoId), new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse result, Response response) {
                bus.postSticky(new PhotoRemovedByIdEvent(photoId, result.hasError() ? result.getError() : null));
            }

            @Override
            public void failure(RetrofitError error) {
                String message = context.getString(R.string.unable_to_remove_photo_try_again);
                bus.postSticky(new PhotoRemovedByIdEvent(photoId, message));
            }
        });
    }

    /**
     * The id of the photo asked for, and the error message when it was not removed.
     */
    public static class PhotoRemovedByIdEvent {
        private final String photoId;
        private final String error;

        public PhotoRemovedByIdEvent(String photoId, String error) {
            this.photoId = photoId;
            this.error = error;
        }

        public boolean hasError() {
            return error != null;
        }

        public String getError() {
            return error;
        }

        public String getPhotoId() {
            return photoId;
        }
    }
}
