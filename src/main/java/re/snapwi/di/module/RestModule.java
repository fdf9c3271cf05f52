/*
 * Builds the networking objects the app's REST calls rely on. Each RestAdapter wraps the
 * OkHttpClient it is given in its own OkClient. Two adapters target the first root end point: the
 * landing one adds a landing request interceptor and an error handler, both built on the user
 * cache, while the other adds a home request interceptor and no error handler. A third adapter
 * targets a file endpoint. The service interfaces are created from whichever RestAdapter is passed
 * in, and PhotoUploadController combines the S3 TransferManager, ImagesService, user cache and
 * context.
 */
package re.snapwi.di.module;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import re.snapwi.android.R;
import re.snapwi.cache.UserPreferences;
import re.snapwi.controller.PhotoUploadController;
import re.snapwi.rest.AccountService;
import re.snapwi.rest.ActionService;
import re.snapwi.rest.FilepickerService;
import re.snapwi.rest.ImagesService;
import re.snapwi.rest.UserService;
import re.snapwi.util.RestUtils;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestModule {

    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    public TransferManager provideManager() {
        return RestUtils.getConfiguredTransferManager();
    }

    public Picasso providePicasso(Context context) {
        return new Picasso.Builder(context).build();
    }

    public RestAdapter provideFpAdapter(OkHttpClient okHttpClient) {
        // The base comes from the filestack.api.base system property when it is set, else from the
        // built-in default, and "/file" is appended as is, so a property value B yields the
        // endpoint B + "/file".
        return new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(System.getProperty("filestack.api.base", "https://www.filestackapi.com/api") + "/file")
                .build();
    }

    public RestAdapter provideLandingRestAdapter(
            UserPreferences cache,
            OkHttpClient httpClient,
            Context context) {

        // Only the first entry of this array resource is used; an empty array makes setEndpoint
        // throw ArrayIndexOutOfBoundsException.
        String[] endPoints = context.getResources().getStringArray(R.array.root_end_points);

        RestAdapter.Builder builder = new RestAdapter.Builder();

        setEndpoint(builder, endPoints, context);

        // The interceptor and the error handler both wrap the same UserPreferences passed in, so
        // they work from one cache.
        builder.setRequestInterceptor(new RestUtils.LandingRequestInterceptor(cache))
                .setClient(new OkClient(httpClient))
                .setErrorHandler(new RestUtils.ClearLoginErrorHandler(cache));

        return builder.build();
    }

    public RestAdapter provideRestAdapter(
            UserPreferences cache,
            OkHttpClient httpClient,
            Context context) {

        String[] endPoints = context.getResources().getStringArray(R.array.root_end_points);

        RestAdapter.Builder builder = new RestAdapter.Builder();

        setEndpoint(builder, endPoints, context);

        // Unlike the landing adapter, this one sets no error handler, so Retrofit's default error
        // handling applies.
        builder.setRequestInterceptor(new RestUtils.HomeRequestInterceptor(cache))
                .setClient(new OkClient(httpClient));

        return builder.build();
    }

    // Always uses the first configured root end point
    private void setEndpoint(RestAdapter.Builder builder, String[] endPoints, Context context) {
        builder.setEndpoint(endPoints[0]);
    }

    public FilepickerService provideFPService(final RestAdapter restAdapter) {
        return restAdapter.create(FilepickerService.class);
    }

    public AccountService provideAccountService(final RestAdapter restAdapter) {
        return restAdapter.create(AccountService.class);
    }

    public UserService provideUserService(final RestAdapter restAdapter) {
        return restAdapter.create(UserService.class);
    }

    public ImagesService provideImagesService(final RestAdapter restAdapter) {
        return restAdapter.create(ImagesService.class);
    }

    public ActionService provideActionService(final RestAdapter restAdapter) {
        return restAdapter.create(ActionService.class);
    }

    public PhotoUploadController provideController(
            TransferManager transferManager,
            ImagesService imagesService,
            UserPreferences cache,
            Context context) {
        return new PhotoUploadController(transferManager, imagesService, cache, context);
    }

}
