/*
 * Static helpers for Android screens: text trimming, US currency and date formatting, a colored
 * span for the terms-of-service line, display metrics, toasts that tolerate a null context,
 * single-button alert dialogs for photo submission rules, avatar border settings, and fragment
 * transactions that place fragments into the activity's content view with slide animations.
 * Nothing here holds state beyond the shared formatters and separator strings. RestUtils reads
 * SPACE_COMMA when it builds its user agent.
 */
package re.snapwi.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import re.snapwi.android.R;

public class UiUtils {
	public static String SPACE = " ";
	/**
	 * Joins the fields of RestUtils.USER_AGENT; both strings are public and non-final, so a change
	 * here alters any value concatenated after it.
	 */
	public static String SPACE_COMMA = ", ";
	
	/**
	 * One shared instance for Locale.US, so output uses dollar formatting regardless of the device
	 * locale; for example, 1234.5 gives "$1,234.50".
	 */
	private static final NumberFormat US_MONEY_FORMAT = NumberFormat.getCurrencyInstance(Locale.US);
	
	/**
	 * Month names follow the device's default locale since no locale is passed, and one instance
	 * is shared by every call.
	 */
	@SuppressLint("SimpleDateFormat")
	static SimpleDateFormat widgetDateFormat = new SimpleDateFormat("MMM d, yyyy");

    public static String getText(EditText input) {
        // Leading and trailing whitespace is dropped, so "  a b " yields "a b" and an all-space
        // field yields an empty string.
        return input.getText().toString().trim();
    }

    public static String formatToUSMoney(double money) {
        return US_MONEY_FORMAT.format(money);
    }

	public static String getFormattedDate(long date) {
		// Input is seconds since the epoch; multiplying by 1000 in long arithmetic gives
		// milliseconds, so 1,500 becomes 1,500,000, formatted in the default time zone.
		return widgetDateFormat.format(new Date(date * 1000));
	}

    public static void removeLayoutListener(ViewTreeObserver viewTreeObserver,
                                             ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); earlier versions only have
        // the older removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        } else {
            viewTreeObserver.removeGlobalOnLayoutListener(listener);
        }
    }

    public static Spannable buildSpan(final String prefix, final String rest, final int color) {
        // Only rest is colored: for prefix "By " (3 chars) and rest "Terms" (5 chars), the span
        // covers indexes 3 to 8 of the joined string, and an empty rest gives a zero-length span.
        final int start = prefix.length();
        final int length = rest.length();
        final int stop = start + length;

        Spannable spanned = new SpannableString(prefix + rest);

        final CharacterStyle foregroundSpan = new ForegroundColorSpan(color);
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the span uncolored.
        spanned.setSpan(foregroundSpan, start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanned;
    }

    public static Spannable getTosSpannableText(Resources resources) {
        // The terms-of-service text is appended to the agreement text and drawn in the accent
        // color.
        return buildSpan(resources.getString(R.string.agreement_to_tos),
                resources.getString(R.string.terms_of_service),
                resources.getColor(R.color.accent));
    }

    public static int getDeviceScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Fills the metrics from the default display of the window service, so widthPixels is that
     * display's width in pixels.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static void toast(final Context context, int textResId) {
        // A null context skips the toast silently; the overloads without a length argument use
        // LENGTH_LONG.
        if (context != null) {
            Toast.makeText(context, textResId, Toast.LENGTH_LONG).show();
        }
    }

	public static void toast(final Context context, String text) {
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

    public static void toast(final Context context, int textResId, int length) {
        if (context != null) {
            Toast.makeText(context, textResId, length).show();
        }
    }

	public static void showPhotoSmallDialog(final Activity activity) {
		final Resources resources = activity.getResources();
		final String title = resources.getString(R.string.sorry_too_small);
		// The literal 800 is passed as the format argument of the too_small_reason string.
		final String message = activity.getString(R.string.too_small_reason, 800);
		final Dialog dialog = getDialog(activity, title, message);
		dialog.show();
	}

    public static void showPhotoDoesntMatchDialog(Activity activity) {
        final Resources resources = activity.getResources();
        final String title = resources.getString(R.string.photo_doesnt_match);
        final String content = resources.getString(R.string.photo_doesnt_match_one_requirements);
        final Dialog dialog = getDialog(activity, title, content);
        dialog.show();
    }

    public static void showMustHaveRightsDialog(final Activity activity) {
        final Resources resources = activity.getResources();
        final String title = resources.getString(R.string.keep_it_legal);
        final String message = activity.getString(R.string.must_have_legal_rights_to_photo);
        final Dialog dialog = getDialog(activity, title, message);
        dialog.show();
    }

    public static void showNotEnoughKeywords(Activity activity) {
        final Resources resources = activity.getResources();
        final String title = resources.getString(R.string.not_enough_keywords);
        final String message = activity.getString(R.string.keywords_must_de_5);
        final Dialog dialog = getDialog(activity, title, message);
        dialog.show();
    }

    public static void showMustHavePeoplePermissionDialog(final Activity activity) {
        final Resources resources = activity.getResources();
        final String title = resources.getString(R.string.keep_it_legal);
        final String message = activity.getString(R.string.must_have_people_permission_for_photo);
        final Dialog dialog = getDialog(activity, title, message);
        dialog.show();
    }

    @SuppressLint("InflateParams")
    public static Dialog getDialog(final Activity activity, final String title, final String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(activity.getString(android.R.string.ok), null);
        return builder.create();
    }

    public static CircleTransform getAmbassadorTransform(boolean isAmbassador, Resources resources) {
        // Non-ambassadors get a transparent border; the stroke dimension is cast to int, dropping
        // any fraction, so 4.75 pixels becomes 4.
        final int ambassadorBorder = (isAmbassador) ? resources.getColor(R.color.ambassador_border) : Color.TRANSPARENT;
        final float stroke = resources.getDimension(R.dimen.my_stats_avatar_radius);
        return new CircleTransform(ambassadorBorder, (int) stroke);
    }

    public static void addToRoot(FragmentManager fragmentManager, Fragment fragment) {
        // Replaces whatever is in the activity's content container and records the step on the
        // back stack; the four animations are enter, exit, pop enter and pop exit. No tag check is
        // made, so each call adds another entry.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                .replace(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }

    public static void appendToRootSlidingUp(FragmentManager fragmentManager, Fragment fragment, String tag) {
        // If a fragment is already found under the tag, the call does nothing; otherwise the
        // fragment is added over the current content instead of replacing it, sliding up and back
        // down.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                    .add(android.R.id.content, fragment, tag)
                    .addToBackStack(null).commit();
        }
    }

    public static void appendToRoot(FragmentManager fragmentManager, Fragment fragment, String tag) {
        // Same tag guard and add-on-top behavior as appendToRootSlidingUp, with the horizontal
        // slide animations of addToRoot.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                            R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                    .add(android.R.id.content, fragment, tag)
                    .addToBackStack(null).commit();
        }
    }

    public static View tabIndicator(final LayoutInflater inflater, final int layout, final TabWidget widget, int titleId) {
        // Inflated with the widget as parent for layout params but not attached; the layout must
        // contain a TextView with id android.R.id.title.
        final View view = inflater.inflate(layout, widget, false);
        final TextView tv = (TextView) view.findViewById(android.R.id.title);
        tv.setText(titleId);
        return view;
    }
}
