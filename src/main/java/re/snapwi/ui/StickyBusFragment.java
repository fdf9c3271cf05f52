package re.snapwi.ui;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.reflect.Field;

import re.snapwi.util.Bus;

/**
 * Base fragment that receives bus events only while resumed. Sticky registration also delivers
 * events posted while it was paused.
 */
public class StickyBusFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        Bus.registerSticky(this);
    }

    @Override
    public void onPause() {
        Bus.unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {

        // when a child fragment is removed but not the parent ...
        Fragment parent = getParentFragment();
        // Without this, a child fragment would vanish at once while its parent plays its exit
        // animation. An opaque AlphaAnimation keeps it drawn for the same length of time.
        if (!enter && parent != null && parent.isRemoving()) {
            // apply a custom animation - just a transparent replacement
            // for the original
            Animation anim = new AlphaAnimation(1, 1);
            // get the default duration
            long duration = getNextAnimationDuration(parent, 550);
            // apply the duration to our placeholder
            anim.setDuration(duration);
            return anim;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Reads Fragment's private mNextAnim by reflection; any lookup failure returns defValue. When
     * no animation is set the field is 0, loadAnimation throws NotFoundException, and defValue is
     * returned.
     */
    private static long getNextAnimationDuration(Fragment fragment, long defValue) {
        try {
            // Attempt to get the resource ID of the next animation that
            // will be applied to the given fragment.
            Field nextInAnimField = Fragment.class.getDeclaredField("mNextAnim");
            nextInAnimField.setAccessible(true);
            int nextAnimResource = nextInAnimField.getInt(fragment);
            Animation nextAnim = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimResource);
            // ...and if it can be loaded, return that animation's duration
            return (nextAnim == null) ? defValue : nextAnim.getDuration();
        } catch (NoSuchFieldException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (Resources.NotFoundException ignored) {
        }

        return defValue;
    }
}
