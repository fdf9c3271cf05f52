/*
 * Helpers for user input: hiding the soft keyboard, spotting the send action, offering the
 * device's e-mail accounts as autocomplete suggestions, and click or touch listeners. Each click
 * listener only posts an event on Bus, so screens react by subscribing instead of holding
 * references to each other.
 */
package re.snapwi.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.IBinder;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import re.snapwi.event.PopBackstackEvent;
import re.snapwi.event.ShowGigEvent;
import re.snapwi.ui.DrawerFragment;
import re.snapwi.ui.HomeActivity;

public final class UserInputUtils {
    /**
     * Filled once by the static block below; the set is public and mutable.
     */
    public static Set<String> TEST_ACCOUNTS = new HashSet<>();

    static {
        TEST_ACCOUNTS.add("sample_user_one");
        TEST_ACCOUNTS.add("sample_user_two");
        TEST_ACCOUNTS.add("sample_user_three");
        TEST_ACCOUNTS.add("sample_user_four");
    }

    public static void closeKeyboard(Context context, IBinder windowToken) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        manager.hideSoftInputFromWindow(windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean isSendActionKey(int actionId) {
        return actionId == EditorInfo.IME_ACTION_SEND;
    }

    public static void setEmailSuggestionAdapter(Context context, AutoCompleteTextView textView) {
        // A set is used so that a name shared by several accounts, such as the same address under
        // different account types, is suggested once; its order is unspecified.
        final Set<String> emailAddressSet = new HashSet<>();
        final Account[] accounts = AccountManager.get(context).getAccounts();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                emailAddressSet.add(account.name);
            }
        }

        // With no matching account, the view keeps its existing adapter, if any.
        if (!emailAddressSet.isEmpty()) {
            final List<String> emailList = new ArrayList<>(emailAddressSet);
            ArrayAdapter<String> suggestionsAdapter =
                    new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, emailList);
            textView.setAdapter(suggestionsAdapter);
        }
    }

    /**
     * A single shared instance, unlike the factories below, which build a new listener on each
     * call.
     */
    public static View.OnClickListener SHOW_PROFILE_CLICK_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bus.post(new DrawerFragment.ShowLoginProfileEvent());
        }
    };

    public static View.OnClickListener getDrawerClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bus.post(new HomeActivity.ToggleDrawerLayoutEvent());
            }
        };
    }

    public static View.OnClickListener getPopBackstackListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bus.post(new PopBackstackEvent());
            }
        };
    }

    public static View.OnClickListener getGigClickListener(final String id) {
        // The gig id is captured when the listener is built and sent with every click.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bus.post(new ShowGigEvent(id));
            }
        };
    }

    /**
     * Event posted on Bus that carries the position captured by getManagerPhotoOnClick.
     */
    public static class ManagerPhotoClick {
        int position;

        public ManagerPhotoClick(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public static View.OnClickListener getManagerPhotoOnClick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bus.post(new ManagerPhotoClick(position));
            }
        };
    }

	public static View.OnTouchListener getNoTouchListener() {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning true consumes every touch, so the view's own onTouchEvent never runs
				// and the view neither clicks nor scrolls.
				return true;
			}
		};
	}
}
