/*
 * Runs the settings screen: the push notification switch, web pages for legal, leveling and FAQ, a
 * rating prompt, in-app messaging and sign-out. Clicks act by posting Bus events or by starting
 * PnRegisterIntentService. The result of a registration change returns as a
 * PnRegistrationController event, which closes the progress dialog and resyncs the switch from
 * UserPreferences. Bus registration while resumed comes from StickyBusFragment. Injection in
 * onAttach must come before onCreateView, because onCreateView reads prefs.
 */
package re.snapwi.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.intercom.android.sdk.Intercom;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.cache.UserPreferences;
import re.snapwi.controller.RatingController;
import re.snapwi.event.ShowProgressFragmentEvent;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.notification.PnRegisterIntentService;
import re.snapwi.notification.PnRegistrationController;
import re.snapwi.util.Bus;
import re.snapwi.util.DeviceUtils;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UserInputUtils;

/**
 * UI for settings and sign-out
 */
@SuppressWarnings({
        "PMD.LawOfDemeter"
})
public class SettingsFragment extends StickyBusFragment {

    public static final String TAG = SettingsFragment.class.getName();

    // Holds the stored push notification state, which sets the switch and picks the sign-out path.
    @Inject
    UserPreferences prefs;

    @BindView(R.id.settingsToolBar)
    Toolbar toolbar;

    @BindView(R.id.notificationsSwitch)
    SwitchCompat switchCompat;

    // Set by ButterKnife.bind in onCreateView; onDestroyView uses it to release the bound views
    // and click listeners.
    private Unbinder unbinder;

    @Override
    public void onAttach(Activity activity) {
        // Injection in this callback runs before onCreateView reads prefs.
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The toolbar's navigation icon opens the app drawer through a shared listener.
        toolbar.setNavigationOnClickListener(UserInputUtils.getDrawerClickListener());

        // On Amazon devices the switch is hidden and never initialised. Elsewhere it mirrors the
        // stored preference and gets horizontal padding from the margin dimension.
        if (!DeviceUtils.isAmazonDevice()) {
            switchCompat.setChecked(prefs.isPushNotificationsOn());
            int padding = getResources().getDimensionPixelSize(R.dimen.margin);
            switchCompat.setPadding(padding, 0, padding, 0);
        } else {
            switchCompat.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.notificationsSwitch)
    void onChecked() {
        String enabled = "release";
        if ("release".equals(enabled)) {
            // The switch has already toggled when the click arrives, so isChecked is the requested
            // state. For example, tapping an off switch gives true, which shows the "turning on"
            // message and starts registration with true.
            boolean isChecked = switchCompat.isChecked();
            int registerNotificationMessage = isChecked ? R.string.turning_on_notications : R.string.turning_off_notications;
            // The progress dialog stays up until updateUi posts ProgressFragment.DismissEvent on a
            // registration result.
            Bus.post(new ShowProgressFragmentEvent(registerNotificationMessage));
            PnRegisterIntentService.startDeviceRegistration(getActivity(), isChecked);
        }
    }

    @OnClick({
            R.id.settingsTutorial,
            R.id.settingsLeveling,
            R.id.settingsLegal,
            R.id.settingsFAQTextView,
            R.id.settingsFeedback,
            R.id.rateSnapwire,
            R.id.settingsSignOut})
    void onSettingClicked(View view) {
        int viewId = view.getId();
        boolean isLiveBuild;
        // Branches on the clicked view's id. Web pages are added to the root through
        // UiUtils.addToRoot.
        if (viewId == R.id.settingsLegal) {
            UiUtils.addToRoot(getFragmentManager(), WebviewFragment.TosFragment.instance(R.string.legal));

        } else if (viewId == R.id.settingsLeveling) {
            UiUtils.addToRoot(getFragmentManager(), WebviewFragment.LevelingFragment.instance());

        } else if (viewId == R.id.settingsFAQTextView) {
            UiUtils.addToRoot(getFragmentManager(), WebviewFragment.FaqFragment.instance());

        } else if (viewId == R.id.rateSnapwire) {
            Bus.post(new RatingController.ShowPlayStoreDialogEvent());

        } else if (viewId == R.id.settingsSignOut) {
            isLiveBuild = "release".equals("release");
            if (isLiveBuild) {
                Intercom.client().logout();
            }
            // With notifications on, sign-out first unregisters the device under a "signing out"
            // progress dialog. Without them, SignoutEvent is posted right away.
            if (prefs.isPushNotificationsOn()) {
                Bus.post(new ShowProgressFragmentEvent(R.string.signing_out));
                PnRegisterIntentService.unregisterDevice(getActivity());
            } else {
                Bus.post(new SignoutEvent());
            }

        } else if (viewId == R.id.settingsFeedback) {
            isLiveBuild = "release".equals("release");
            if (isLiveBuild) {
                Intercom.client().displayMessenger();
            }
        }
    }

    private void updateUi() {
        // Closes any progress dialog opened by onChecked or sign-out, then sets the switch from
        // the preference as it stands after the attempt.
        Bus.post(new ProgressFragment.DismissEvent());
        switchCompat.setChecked(prefs.isPushNotificationsOn());
    }

    // Success and failure both resync the UI; failure also shows a toast.
    public void onEventMainThread(PnRegistrationController.SuccessEvent successEvent) {
        updateUi();
    }

    public void onEventMainThread(PnRegistrationController.FailedEvent failedEvent) {
        updateUi();
        Bus.post(new ShowToastEvent(R.string.unable_to_set_notifications));
    }

    public void onEventMainThread(PnRegistrationController.PlayServicesMissingEvent playServicesMissingEvent) {
        updateUi();
        // The Play Services dialog appears only on non-Amazon devices, where the switch is
        // visible.
        if (!DeviceUtils.isAmazonDevice()) {
            String playServices = getString(R.string.play_services_required);
            String message = getString(R.string.push_notifications_require_google_play_services);
            UiUtils.getDialog(getActivity(), playServices, message).show();
        }
    }

    // A marker event that starts sign-out when no device unregistration is needed.
    public static class SignoutEvent {
    }
}
