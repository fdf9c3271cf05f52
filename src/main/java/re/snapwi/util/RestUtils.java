/*
 * Wires the app's Retrofit REST layer and S3 uploads together: request interceptors stamp every
 * call with a device user agent and one of two authorization headers, an error handler drops the
 * pending login on a 401, and callback factories turn each response or RetrofitError into a single
 * event type posted on Bus. The S3 key callback stores the access and secret key in static fields.
 * The credentials built by getConfiguredTransferManager read those fields whenever they are asked,
 * so uploads depend on that callback having succeeded first.
 */
package re.snapwi.util;

import android.os.Build;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.S3ClientOptions;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.List;

import re.snapwi.cache.UserPreferences;
import re.snapwi.event.AmazonS3KeyEvent;
import re.snapwi.event.ConfigResponseEvent;
import re.snapwi.event.KeywordsResponseEvent;
import re.snapwi.event.PhotoByIdEvent;
import re.snapwi.event.RegistrationEvent;
import re.snapwi.event.RolesResponseEvent;
import re.snapwi.event.UpdateProfileEvent;
import re.snapwi.io.AccountResponse;
import re.snapwi.io.AmazonS3KeyResponse;
import re.snapwi.io.ConfigResponse;
import re.snapwi.io.ImageResponse;
import re.snapwi.io.KeywordsResponse;
import re.snapwi.io.ProfileResponse;
import re.snapwi.io.RolesResponse;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class RestUtils {

    /**
     * Built once when the class loads, from the device's manufacturer, model, device name and SDK
     * level; for example, a device on SDK 21 gives a value ending in "; Android 21)".
     */
    public static final String USER_AGENT =
            "Snapwire/1.7.1 ("
            + Build.MANUFACTURER + UiUtils.SPACE_COMMA
            + Build.MODEL + UiUtils.SPACE_COMMA
            + Build.DEVICE + "; Android " + Build.VERSION.SDK_INT + ")";

    /**
     * Written only by the S3 key callback's success path and read by the credentials of every
     * transfer manager; both stay null until that callback succeeds.
     */
    private static String mAWSAccessKey;
    private static String mAWSSecretKey;

    /**
     * Retrofit error handler that clears the pending login when the server answers 401.
     */
    public static class ClearLoginErrorHandler implements ErrorHandler {

        private UserPreferences preferences;

        public ClearLoginErrorHandler(final UserPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public Throwable handleError(RetrofitError retrofitError) {
            final Response response = retrofitError.getResponse();
            // Network and conversion failures can carry no response, so only real HTTP answers are
            // inspected; any status other than 401 leaves the preferences untouched.
            if (response != null) {
                final int status = response.getStatus();
                if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    preferences.clearAttemptLogin();
                    Timber.i("Received 401 Http response to attempted login.");
                }
            }

            // The same error is returned unchanged, so Retrofit still delivers it to the request's
            // failure callback.
            return retrofitError;
        }
    }

    /**
     * Adds the user agent and the stored authorization header to every request, reading the header
     * at request time so a later change in preferences applies without rebuilding the adapter.
     */
    public static class HomeRequestInterceptor implements RequestInterceptor {

        private UserPreferences preferences;

        public HomeRequestInterceptor(final UserPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("User-Agent", USER_AGENT);
            request.addHeader("Authorization", this.preferences.getAuthHeader());
        }
    }

    /**
     * Same headers as HomeRequestInterceptor, except that Authorization comes from
     * getAttemptAuthHeader instead of getAuthHeader.
     */
    public static class LandingRequestInterceptor implements RequestInterceptor {

        private UserPreferences preferences;

        public LandingRequestInterceptor(final UserPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("User-Agent", USER_AGENT);
            request.addHeader("Authorization", this.preferences.getAttemptAuthHeader());
        }
    }

    public static TransferManager getConfiguredTransferManager() {
        // The anonymous credentials read the static key fields on each call instead of copying
        // them, so a transfer manager built before the key response still signs with the keys
        // stored later.
        final TransferManager transferManager = new TransferManager(new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return mAWSAccessKey;
            }

            @Override
            public String getAWSSecretKey() {
                return mAWSSecretKey;
            }
        });

        // The region is set first; when the endpoint override below applies, setEndpoint replaces
        // the host the region chose.
        transferManager.getAmazonS3Client().setRegion(Region.getRegion(Regions.US_WEST_1));
        // The setting "s3.endpoint" points the client at another S3 server, addressed path style.
        String endpoint = System.getProperty("s3.endpoint");
        if (endpoint != null) {
            transferManager.getAmazonS3Client().setEndpoint(endpoint);
            transferManager.getAmazonS3Client().setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
        }
        return transferManager;
    }

    public static Callback<ProfileResponse> getProfileResponseCallback() {
        // Success and failure post the same event type, built from either the response or the
        // error, so one subscriber handles both outcomes; this callback and the account and photo
        // callbacks use Bus.postSticky, while the others use Bus.post.
        return new Callback<ProfileResponse>() {
            @Override
            public void success(ProfileResponse profileResponse, Response response) {
                Bus.postSticky(new UpdateProfileEvent(profileResponse));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Bus.postSticky(new UpdateProfileEvent(retrofitError));
            }
        };
    }

    public static Callback<AccountResponse> getAccountResponseCallback() {
        return new Callback<AccountResponse>() {
            @Override
            public void success(AccountResponse accountResponse, Response response) {
                Bus.postSticky(new RegistrationEvent(accountResponse));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Bus.postSticky(new RegistrationEvent(retrofitError));
            }
        };
    }

	public static Callback<List<KeywordsResponse>> getKeywordsCallback() {
		return new Callback<List<KeywordsResponse>>() {
			@Override
			public void success(List<KeywordsResponse> keywordsResponses, Response response) {
				// The list is turned back into a JSON string with a fresh Gson, so the event
				// carries text rather than objects; an empty list becomes "[]".
				final String keywords = new Gson().toJson(keywordsResponses);
				Bus.post(new KeywordsResponseEvent(keywords));
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				Bus.post(new KeywordsResponseEvent(retrofitError));
			}
		};
	}

    public static Callback<RolesResponse> getRolesCallback() {
        return new Callback<RolesResponse>() {
            @Override
            public void success(RolesResponse rolesResponse, Response response) {
                Bus.post(new RolesResponseEvent(rolesResponse));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Bus.post(new RolesResponseEvent(retrofitError));
            }
        };
    }

    public static Callback<AmazonS3KeyResponse> getAmazonS3KeyCallback() {
        return new Callback<AmazonS3KeyResponse>() {
            @Override
            public void success(AmazonS3KeyResponse amazonS3KeyResponse, Response response) {
                // The event gets only the S3 key; the two credentials are stored in the static
                // fields after it is posted.
                Bus.post(new AmazonS3KeyEvent(amazonS3KeyResponse.getAmazonS3Key()));
                mAWSAccessKey = amazonS3KeyResponse.getAWSAccessKey();
                mAWSSecretKey = amazonS3KeyResponse.getAWSSecretKey();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Bus.post(new AmazonS3KeyEvent(retrofitError));
            }
        };
    }

    public static Callback<ConfigResponse> getConfigCallback() {
        return new Callback<ConfigResponse>() {
            @Override
            public void success(ConfigResponse configResponse, Response response) {
                Bus.post(new ConfigResponseEvent(configResponse));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Bus.post(new ConfigResponseEvent(retrofitError));
            }
        };
    }

    /**
     * The requested id is captured so subscribers can match each result or error to the photo they
     * asked for.
     */
    public static Callback<ImageResponse> getImageByIdCallback(final String id) {
        return new Callback<ImageResponse>() {
            @Override
            public void success(ImageResponse imageResponse, Response response) {
                Bus.postSticky(new PhotoByIdEvent(imageResponse, id));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Bus.postSticky(new PhotoByIdEvent(retrofitError, id));
            }
        };
    }
}
