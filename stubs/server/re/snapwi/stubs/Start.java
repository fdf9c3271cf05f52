/*
 * Each activity that the current one starts is built and set up in turn until none is pending, so
 * only the last one reached is printed. settle waits a fixed 20 × 100 ms rather than for
 * StubServer.busy() to reach zero.
 */
package re.snapwi.stubs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import re.snapwi.cache.UserPreferences;
import re.snapwi.ui.DelegateActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's launcher (run by stubs/start, not by the test suite): Robolectric is the
 * app's host here. It starts the replacement server, the application re.snapwi.App and
 * DelegateActivity from the launcher intent, follows the activity that it starts, then prints the
 * shown activity, its fragments and dialogs and the texts of the screen and its closed drawer, and
 * writes target/start-screen.png.
 * With -Dstart.user and -Dstart.password it first stores that login as LoginPresenter does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(StubServer.PORT);
        try {
            String user = System.getProperty("start.user");
            if (user != null && !user.isEmpty()) {
                UserPreferences prefs = new UserPreferences(
                        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), new Gson());
                prefs.saveAttemptLogin(user, System.getProperty("start.password", ""));
                prefs.setUserAsAuthorized();
            }
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), DelegateActivity.class);
            Activity activity = Robolectric.buildActivity(DelegateActivity.class, launcher).setup().get();
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(type, next).setup().get();
                settle();
            }
            settle();
            print(activity);
        } finally {
            server.stop();
        }
    }

    /** Lets the app's HTTP calls finish on their threads and their callbacks run on the main looper. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void print(Activity activity) throws Exception {
        System.out.println("Activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    System.out.println("Dialog: " + fragment.getClass().getName());
                    printTexts(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                } else if (fragment.isVisible()) {
                    System.out.println("Fragment: " + fragment.getClass().getName());
                }
            }
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getPath());
    }

    static void printTexts(View view) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
