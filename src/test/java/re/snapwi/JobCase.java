package re.snapwi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.SubscriberExceptionEvent;

import re.snapwi.android.R;
import re.snapwi.cache.UserPreferences;
import re.snapwi.stubs.StubServer;
import re.snapwi.ui.DelegateActivity;
import re.snapwi.util.Bus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the job tests: the replacement server (fresh seed for each test), the app's start from
 * its launcher as a phone would start it, and waiting for the app's HTTP calls and their callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobCase {

    protected static StubServer server;
    private static boolean serverIsDown;
    /** The controllers of the activities that launch and follow made, for recreate. */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        if (server == null || serverIsDown) {
            serverUp();
        } else {
            server.reset();
        }
    }

    /**
     * Bus.BUS and LocalBroadcastManager outlive each test's application: nothing registered by one
     * test (its screens are never destroyed) may hear the next.
     */
    @After
    public void clearBus() throws Exception {
        Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        localBroadcasts.setAccessible(true);
        localBroadcasts.set(null, null);
        Field field = Bus.BUS.getClass().getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(Bus.BUS)).keySet())) {
            Bus.BUS.unregister(subscriber);
        }
        Bus.BUS.removeAllStickyEvents();
        controllers.clear();
    }

    /** Hears what the bus's subscribers throw, which the bus itself only logs. */
    public static class Thrown {
        public final List<Throwable> list = new ArrayList<>();

        public void onEvent(SubscriberExceptionEvent event) {
            list.add(event.throwable);
        }
    }

    protected static UserPreferences prefs() {
        return new UserPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), new Gson());
    }

    /** Stores a login as LoginPresenter does once the server has accepted it. */
    protected static void signIn(String username, String password) {
        prefs().saveAttemptLogin(username, password);
        prefs().setUserAsAuthorized();
    }

    /** Starts DelegateActivity from the launcher and follows the activities it starts. */
    protected static Activity launch() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    protected static Activity launch(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), DelegateActivity.class);
        return follow(Robolectric.buildActivity(DelegateActivity.class, intent).setup().get());
    }

    /** Creates the activities that the given one started, as the system would, and returns the last. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity activity) throws Exception {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
            activity = controller.get();
            controllers.put(activity, controller);
            settle();
        }
        settle();
        return activity;
    }

    /**
     * Stops the activity and builds it again from its saved state, as the system does after it has
     * killed the process: the state comes back through a Parcel into a process with another id,
     * and nothing posted on the bus before survives.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T activity) throws Exception {
        Bundle state = new Bundle();
        controllers.remove(activity).pause().saveInstanceState(state).stop().destroy();
        settle();
        Bus.BUS.removeAllStickyEvents();
        ShadowProcess.setPid(Process.myPid() + 1);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        state = parcel.readBundle(activity.getClassLoader());
        parcel.recycle();
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) activity.getClass(), activity.getIntent()).setup(state);
        controllers.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /** Takes the replacement servers off the network, as a lost connection would, until serverUp. */
    protected static void serverDown() {
        server.stop();
        serverIsDown = true;
    }

    /** Starts the replacement servers again, from their seed. */
    protected static void serverUp() throws Exception {
        server = StubServer.start(StubServer.PORT);
        serverIsDown = false;
    }

    /** Waits until the server has nothing to answer and the main looper has nothing to run, for a while. */
    protected static void settle() throws InterruptedException {
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 15000; quiet < 10 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
            quiet = server.busy() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** Settles until the condition holds, failing after a few seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); ) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    protected static void click(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        assertTrue("no clickable view " + id, view != null && view.isShown());
        view.performClick();
        settle();
    }

    /** Picks the drawer item at the given position (0 profile ... 7 settings) and returns the screen shown. */
    protected static <T extends Fragment> T openDrawerItem(Activity home, int position) throws InterruptedException {
        ((ListView) shown(home, R.id.homeDrawerFragment).getView()).performItemClick(null, position, position);
        settle();
        return shown(home, R.id.container);
    }

    /** The fragment shown in the activity's container, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(Activity activity, int containerId) {
        return (T) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
    }
}
