/*
 * Static helpers for the gig screens. They build GigDetailFragment instances with argument
 * bundles, check and label photo orientation, and attach four photo tabs to a tab host. They also
 * build a local Comment and the JSON body for posting one, map gig type and state codes to string
 * resources, and build the eligibility dialog. Both fragment factories store the id under
 * "GigIdKey", so either path yields a fragment that carries the gig id.
 */
package re.snapwi.ui.gig;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabWidget;

import org.json.JSONException;
import org.json.JSONObject;

import re.snapwi.android.R;
import re.snapwi.io.Comment;
import re.snapwi.io.Gig;
import re.snapwi.io.Image;
import re.snapwi.io.Profile;
import re.snapwi.util.PhotoUtils;
import re.snapwi.util.UiUtils;

public class GigUtils {

    //@formatter:off
    public static final String[] SORT_API_KEYS = { "none"
                                                 , "requests"
                                                 , "challenges"
                                                 , "newest"
                                                 , "highestpaying"
                                                 , "endingsoon"
                                                 , "closed"
                                                 , "archived"
                                                 , "participating"
                                                 , "invited" };
    //@formatter:on

    public static boolean isMatch(String id, String sharedId) {
        // False if either id is null, so two nulls never match.
        return id != null && sharedId != null && id.equals(sharedId);
    }

    /**
     * Adds the brand flag to the bundle that instance(Gig) attached; getArguments returns that
     * same bundle, so the flag reaches the fragment.
     */
    public static Fragment brandInstance(Gig gig) {
        Fragment fragment = instance(gig);
        Bundle args = fragment.getArguments();
        args.putBoolean("IsFirstBrandaUserSeesKey", true);
        return fragment;
    }

    /**
     * Stores the parcelable gig as well as its id, whereas instance(String) stores the id alone.
     */
    public static GigDetailFragment instance(Gig gig) {
        Bundle args = new Bundle();
        args.putParcelable("GigKey", gig);
        args.putString("GigIdKey", gig.getId());
        return getFragment(args);
    }

    public static GigDetailFragment instance(String gigId) {
        return getFragment(getBundle(gigId));
    }

    public static Bundle getBundle(String gigId) {
        Bundle args = new Bundle();
        args.putString("GigIdKey", gigId);
        return args;
    }

    private static GigDetailFragment getFragment(Bundle args) {
        GigDetailFragment fragment = new GigDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only Image.ANY skips the check; otherwise the requirement value must equal the orientation
     * PhotoUtils derives from width and height.
     */
    public static boolean isRightOrientation(Gig.Requirement requirement, int width, int height) {
        int reqOrientation = requirement.getValue();
        // 4 accepts any orientation
        if (reqOrientation == Image.ANY) {
            return true;
        }
        int imgOrientation = PhotoUtils.getOrientation(width, height);
        return requirement.getValue() == imgOrientation;
    }

    /**
     * Any orientation other than the four named constants gets the unknown label.
     */
    public static int getOrientationLabel(int width, int height) {
        //@formatter:off
        switch (PhotoUtils.getOrientation(width, height)) {
            case Image.PANORAMA:  return R.string.panorama;
            case Image.LANDSCAPE: return R.string.landscape;
            case Image.SQUARE:    return R.string.square;
            case Image.PORTRAIT:  return R.string.portrait;
            default: return R.string.unknown;
        }
        //@formatter:on
    }

    /**
     * All four tabs get the same argument bundle from GigPhotosFragment.bundle, so each photo
     * fragment receives the same gig id.
     */
    public static void addGigDetailTabs(FragmentTabHost tabHost, String gigId, LayoutInflater inflater) {

        TabWidget widget = tabHost.getTabWidget();
        widget.setShowDividers(android.widget.LinearLayout.SHOW_DIVIDER_NONE);

        //noinspection ConstantConditions
        Bundle args = GigPhotosFragment.bundle(gigId);

        View tab1 = UiUtils.tabIndicator(inflater, R.layout.tab_black, widget, R.string.leading);
        tabHost.addTab(tabHost.newTabSpec("T1").setIndicator(tab1), LeadingPhotos.class, args);

        View tab2 = UiUtils.tabIndicator(inflater, R.layout.tab_black, widget, R.string.submitted);
        tabHost.addTab(tabHost.newTabSpec("T2").setIndicator(tab2), SubmittedPhotos.class, args);

        View tab3 = UiUtils.tabIndicator(inflater, R.layout.tab_black, widget, R.string.nominated);
        tabHost.addTab(tabHost.newTabSpec("T3").setIndicator(tab3), NominatedPhotos.class, args);

        View tab4 = UiUtils.tabIndicator(inflater, R.layout.tab_black, widget, R.string.purchased);
        tabHost.addTab(tabHost.newTabSpec("T4").setIndicator(tab4), PurchasedPhotos.class, args);
    }

    /**
     * Fills the author fields from the profile. The timestamp is in seconds: 1500000000123 ms
     * becomes 1500000000.
     */
    public static Comment buildComment(Profile profile, String commentId, String message) {
        Comment comment = new Comment(commentId, message);
        comment.createdAt(System.currentTimeMillis() / 1000)
                .userId(profile.getUserId())
                .firstName(profile.getFirstName())
                .lastName(profile.getLastName())
                .avatarUrl(profile.getAvatarUrl())
                .setAmbassador(profile.getAmbassador())
                .username(profile.getUsername());
        return comment;
    }

    /**
     * Returns null instead of throwing if a put fails, so callers must handle a null body.
     */
    public static String buildJsonComment(String gigId, String message, boolean notify) {

        JSONObject json = new JSONObject();
        try {
            json.put("reference_type", 0);
            json.put("reference_id", gigId);
            json.put("comment", message);
            json.put("notify-user", notify);
            return json.toString();

        } catch (JSONException ignore) {
            return null;
        }
    }

    /**
     * Builds a dialog with only an OK button that tells the user why they cannot take part in the
     * gig.
     */
    public static class EligibilityDialogBuilder {

        private Gig gig;
        private Activity activity;

        public EligibilityDialogBuilder(Activity activity, Gig gig) {
            this.activity = activity;
            this.gig = gig;
        }

        /**
         * The checks run in order and each match overwrites the earlier one, so the last true
         * condition wins. A gig that is both over the photo limit and invite-only shows the direct
         * commission message. If the photographer level is too low, that message wins over every
         * other case.
         */
        public AlertDialog build() {

            int titleId = 0;
            int reasonId = 0;

            if (gig.isShooterLevelNeeded()) {
                titleId = R.string.level_up_first;
                reasonId = R.string.level_up_first_reason;
            } else {
                titleId = R.string.level_too_low;
                reasonId = R.string.level_too_low_reason;
            }

            if (gig.isAbovePhotoSubmitLimit()) {
                titleId = R.string.photo_limit_reached;
                reasonId = R.string.photo_limit_reached_reason;
            }

            if (gig.isGigByInviteAndUserNotInvited()) {
                titleId = R.string.direct_commission_request;
                reasonId = R.string.direct_commission_request_reason;
            }

            if (gig.isPhotographerLevelTooLow()) {
                titleId = R.string.level_too_low;
                reasonId = R.string.level_too_low_reason;
            }

            // Create an AlertDialog and return it
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(titleId);
            builder.setMessage(reasonId);
            builder.setPositiveButton(android.R.string.ok, null);
            return builder.create();
        }
    }

    /**
     * Codes outside 0 to 3 fall back to the plain request label.
     */
    public static int getGigLabelBy(int type) {
        switch (type) {
            // @formatter:of
            case 0:
                return R.string.request;
            case 1:
                return R.string.challenge;

            case 2:
                return R.string.private_request;
            case 3:
                return R.string.master_request;

            default:
                return R.string.request;
                // @formatter:on
        }
    }

    /**
     * State 2 and any unknown state both map to the closed label.
     */
    public static int getGigStateLabelBy(int state) {
        switch (state) {
            case 0:
                return R.string.open;
            case 1:
                return R.string.review;

            case 2:
            default:
                return R.string.closed;
        }
    }
}
