package re.snapwi.gallery;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

import re.snapwi.JobCase;
import re.snapwi.ui.HomeActivity;

/**
 * Base of the tests of the drawer's list screens and the photo viewer.
 */
public abstract class ScreenCase extends JobCase {

    /** Signs in, starts the app and opens the drawer's screen at the given position. */
    protected static HomeActivity open(String user, String password, int drawerPosition) throws Exception {
        signIn(user, password);
        HomeActivity home = (HomeActivity) launch();
        home.onDrawerItemClicked(drawerPosition);
        settle();
        return home;
    }

    /** Taps the tab indicator at the given index of the first tab host in the view. */
    protected static void tab(View root, int index) throws InterruptedException {
        ((TabHost) root.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
        settle();
    }

    protected static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    protected static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The text of the view with the given id in each row on the screen, in order. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int n = 0; n < list.getAdapter().getItemCount() && row(list, n) != null; n++) {
            texts.add(((TextView) row(list, n).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Whether a text view on the screen shows the given text. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                if (shows(((ViewGroup) view).getChildAt(n), text)) return true;
            }
        }
        return false;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the list's row at the given position, as a finger does. */
    protected static void tapRow(RecyclerView list, int position) throws InterruptedException {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The list of the popup menu shown last. */
    protected static ListView popup() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return find(WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]), ListView.class);
    }

    protected static List<String> popupTitles() {
        List<String> titles = new ArrayList<>();
        ListView list = popup();
        for (int n = 0; n < list.getAdapter().getCount(); n++) titles.add(list.getAdapter().getItem(n).toString());
        return titles;
    }

    /** Taps the item with the given title in the popup menu shown last. */
    protected static void tapPopup(String title) throws InterruptedException {
        ListView list = popup();
        int n = popupTitles().indexOf(title);
        list.performItemClick(list.getChildAt(n), n, list.getAdapter().getItemId(n));
        settle();
    }

    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                T found = find(((ViewGroup) view).getChildAt(n), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String string(Activity activity, int resId) {
        return activity.getString(resId);
    }
}
