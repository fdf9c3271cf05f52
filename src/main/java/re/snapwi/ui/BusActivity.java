package re.snapwi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.noelchew.multipickerwrapper.library.MultiPickerWrapper;
import com.noelchew.multipickerwrapper.library.ui.MultiPickerWrapperAppCompatActivity;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.event.CloseKeyboardEvent;
import re.snapwi.event.SendGaEvent;
import re.snapwi.event.SendScreenEvent;
import re.snapwi.event.ShowProgressFragmentEvent;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.util.Bus;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UserInputUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * A base activity with common methods and putting
 * the activity in charge of its own listeners.
 */
public @SuppressLint("Registered") class BusActivity extends MultiPickerWrapperAppCompatActivity {

    @Inject Tracker tracker;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Wrapping the base context lets Calligraphy apply its fonts to views inflated in this
     * activity.
     */
    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so tracker is null until this line.
        ((App) getApplication()).component().inject(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // Sticky registration on resume delivers the latest sticky event of each handled type that
        // was posted while the activity was paused.
        Bus.registerSticky(this);
    }

    @Override protected void onPause() {
        // Unregistering in onPause balances the onResume registration, so no events are handled
        // while paused.
        Bus.unregister(this);
        super.onPause();
    }

    /**
     * Records the interaction with the user component in Firebase Analytics.
     * @param event the event containing category and label details.
     */
    public void onEventMainThread(SendGaEvent event) {
        // Create Bundle
        Bundle bundle  = new Bundle();
        // The category is the bundle key and the label is its value.
        bundle.putString(event.getCategory(), event.getLabel());

        // The event name joins category and action with no separator. For example, "share" and
        // "click" give "shareclick".
        mFirebaseAnalytics.logEvent(event.getCategory() + event.getAction(), bundle);
    }

    /**
     * Records the screen view in Firebase Analytics.
     * @param event the event containing screen name detail.
     */
    public void onEventMainThread(SendScreenEvent event) {
        // Create Bundle
        Bundle bundle = new Bundle();
        bundle.putString("param_screen_name", event.getScreenName());

        mFirebaseAnalytics.logEvent("screen_view", bundle);

    }

    /**
     * Show a toast with the information in the event.
     * @param event the event containing the toast message resource to be shown.
     */
    public void onEventMainThread(ShowToastEvent event) {
        // A message resource takes precedence over a plain message.
        if(event.hasMessageResource()) {
            UiUtils.toast(this, event.getMessageResource());
        } else {
            UiUtils.toast(this, event.getMessage());
        }
    }

    /**
     * Show a progress fragment with the string resource in the provided event.
     * @param event the event containing the progress fragment name and the string resource.
     */
    public void onEventMainThread(ShowProgressFragmentEvent event) {
        // The sticky event is removed first so the next onResume registration does not show the
        // progress fragment again.
        Bus.removeStickyEvent(event);
        ProgressFragment.instance(event.getMessageResource()).show(getSupportFragmentManager());
    }

    /**
     * Close the soft keyboard of this activity's window.
     */
    public void onEventMainThread(CloseKeyboardEvent ev) {
        // The content root view supplies the window token that the keyboard call needs.
        View contentView = findViewById(android.R.id.content);
        UserInputUtils.closeKeyboard(this, contentView.getApplicationWindowToken());
    }

    @Override
    protected MultiPickerWrapper.PickerUtilListener getMultiPickerWrapperListener() {
        return null;
    }
}
