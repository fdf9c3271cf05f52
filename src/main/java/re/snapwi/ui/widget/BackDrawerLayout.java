/*
 * Closes the start-side drawer when Back is pressed while that drawer is open, and reports the key
 * as handled. In every other case the key goes on to DrawerLayout's own handling, including when
 * only an end-side drawer is open.
 */
package re.snapwi.ui.widget;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Handles DrawerLayout in case of back being pressed.
 */
public class BackDrawerLayout extends DrawerLayout {

    public BackDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isDrawerOpen(GravityCompat.START)) {
            closeDrawer(GravityCompat.START);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Both key-down and key-up are caught, so neither half of a Back press reaches super while the
     * drawer is open.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode== KeyEvent.KEYCODE_BACK && isDrawerOpen(GravityCompat.START)) {
            closeDrawer(GravityCompat.START);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
