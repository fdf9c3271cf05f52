/*
 * Builds and starts Android intents for sharing, viewing and picking, and turns incoming push and
 * deep link intents into bus posts. Each share method builds its text from string resources and an
 * ApiUtils URL, then goes through getShareIntent, which wraps an ACTION_SEND intent in a chooser.
 * handlePushNotification and handleDeepLink clear the intent fields they have read, so handling
 * the same intent again does nothing. Deep link events are posted with Bus.postSticky after a 500
 * ms delay, through getEventRunnable.
 */
package re.snapwi.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import re.snapwi.android.R;
import re.snapwi.event.SendGaEvent;
import re.snapwi.event.ShowGigEvent;
import re.snapwi.event.ShowProfileEvent;
import re.snapwi.io.Gig;
import re.snapwi.io.Image;
import re.snapwi.ui.DrawerFragment;

public class IntentUtils {
    public static String PLAY_STORE = "https://play.google.com/store/apps/details?id=re.snapwi.android";
    public static String AMAZON_STORE = "http://www.amazon.com/Snapwire-Sell-Your-Photos/dp/B00SAATFJO";

    /**
     * "UserIdKey" is the same key ProfileUtils.getProfileFragment writes, so both bundles can be
     * read the same way.
     */
    public static Bundle bundleUserId(int userId) {
        Bundle b = new Bundle();
        b.putInt("UserIdKey", userId);
        return b;
    }

    /**
     * DeviceUtils.isAmazonDevice chooses between the two store constants; every other device gets
     * PLAY_STORE.
     */
    public static Uri getAppStoreUri() {
        //if it is an amazon user, default them to amazon store
        String uri = DeviceUtils.isAmazonDevice() ?
                AMAZON_STORE
                : PLAY_STORE;


        return Uri.parse(uri);
    }

    public static Intent getGalleryIntent() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);

        return photoPickerIntent;
    }

    public static void viewOnWeb(String url, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // startActivity throws ActivityNotFoundException if no installed app handles the URL.
        activity.startActivity(intent);
    }

    public static void shareGig(Gig gig, Activity activity) {
        String snapwireText = activity.getString(R.string.submit_to_gig);
        // The word passed into the format differs for challenges and requests.
        String reqStr = activity.getString(gig.isChallenge() ? R.string.challenge : R.string.request);
        String priceUS = UiUtils.formatToUSMoney(gig.getPayout());
        String shareUrl = ApiUtils.gigUrlBy(gig.getUsername(), gig.getSlug());
        String gigTitle = gig.getTitle();

        // submit_to_gig is a format string filled in order with the title, that word and the
        // dollar payout; the gig URL follows after a space.
        String shareTitle = String.format(snapwireText, gigTitle, reqStr, priceUS)
                + UiUtils.SPACE + shareUrl;

        String title = activity.getString(R.string.share_request);
        Intent intent = getShareIntent(shareTitle, title);

        activity.startActivity(intent);
    }

    public static void sharePhoto(Image image, Activity activity) {
        String shareUrl = ApiUtils.photoUrlBy(image.getPhotoId());

        // The photo's owner and other viewers get different lead texts before the URL.
        int resId = image.isMyPhoto() ? R.string.view_my_photo_on_snapwire : R.string.this_is_on_snapwire;

        String snapwireText = activity.getString(resId);
        String shareTitle = snapwireText + UiUtils.SPACE + shareUrl;

        String title = activity.getString(R.string.share_a_photo);
        Intent intent = getShareIntent(shareTitle, title);
        intent.putExtra(Intent.EXTRA_STREAM, shareUrl);
        activity.startActivity(intent);
    }

    public static void shareProfile(String username, Activity activity) {
        String shareUrl = ApiUtils.profileUrlBy(username);
        String snapwireText = activity.getString(R.string.share_profile_message);

        String shareTitle = snapwireText + UiUtils.SPACE + shareUrl;
        String title = activity.getString(R.string.share_my_profile);
        Intent intent = getShareIntent(shareTitle, title);

        activity.startActivity(intent);
    }


    private static Intent getShareIntent(String body, String title) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // This flag drops the share screen from the task when the task is reset from the launcher,
        // so the user does not come back to the chooser.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // The subject is fixed; only the body changes between gig, photo and profile shares.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Snapwire");
        shareIntent.putExtra(Intent.EXTRA_TEXT, body);

        // The chooser makes the system show the app list with this title each time, instead of
        // using a remembered default.
        return Intent.createChooser(shareIntent, title);
    }

    public static void showMap(Image.Loc location, Activity activity) {
        // A geo URI centered at 0,0 with q set to "lat,lng" asks a map app to search for that
        // point, such as "geo:0,0?q=40.7,-74.0".
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + location.getLat() + "," + location.getLng());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        mapIntent.setData(gmmIntentUri);

        // Starting only when resolveActivity finds a handler avoids ActivityNotFoundException;
        // with no map app the call does nothing.
        if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(mapIntent);
        }
    }

    public static void handlePushNotification(Intent intent) {
        String pushNotificationAction = intent.getAction();
        if (pushNotificationAction != null && pushNotificationAction.equals("PushNotificationAction")) {

            // -1 stands for a missing extra; only positive values reach the drawer, so 0 and
            // negative values are ignored.
            int viewToDisplay =
                    intent.getIntExtra("ViewToDisplay", -1);

            if (viewToDisplay > 0) {
                Bus.postSticky(new DrawerFragment.ShowSelectionEvent(viewToDisplay));
            }

            // Clearing the action makes a later call with this same intent skip the block.
            intent.setAction(null);
        }
    }

    /**
     * Needs both "type" and "id" query parameters. A "profile" link whose id is not a number is
     * ignored. Other types are logged but not shown.
     */
    public static void handleDeepLink(Intent intent) {
        //Deep link handling
        Uri uri = intent.getData();
        if (uri != null) {
            String type = uri.getQueryParameter("type");
            String id = uri.getQueryParameter("id");
            if (type != null && id != null) {

                // This event is sent for every link that has both parameters, including types that
                // open nothing.
                Bus.post(new SendGaEvent("redirected_", "from_deeplink", uri.toString()));

                // new Handler() binds to the calling thread's looper, so this method must run on a
                // thread that has one; the posts run 500 ms later on that looper.
                Handler h = new Handler();

                if (type.equals("request")) {
                    h.postDelayed(getEventRunnable(new ShowGigEvent(id)), 500);

                } else if (type.equals("profile")) {
                    try {
                        // parseInt throws for a non-numeric id such as "abc"; the catch below
                        // keeps that from crashing.
                        h.postDelayed(getEventRunnable(new ShowProfileEvent(Integer.parseInt(id))), 500);
                    } catch (NumberFormatException e) {
                        // Not a profile id: the link opens nothing.
                    }
                }
            }
            // Data and type are cleared whenever a URI was present, even if a parameter was
            // missing, so a link is handled at most once per intent.
            intent.setData(null);
            intent.setType(null);

        }
    }

    private static Runnable getEventRunnable(final Object event) {
        return new Runnable() {
            @Override
            public void run() {
                Bus.postSticky(event);
            }
        };
    }

    public static void copyIntentData(Intent from, Intent to) {
        // Only data and action are copied; extras such as ViewToDisplay are not.
        to.setData(from.getData());
        to.setAction(from.getAction());
    }

    public static boolean isCameraRequest(int requestCode) {
        // Compares against the fixed code 100; the camera intent must be started with the same
        // code to match.
        return requestCode == 100;
    }

    public static boolean isGalleryRequest(int requestCode) {
        return requestCode == 200;
    }
}
