/*
 * Collects profile details after registration. Photo styles chosen in a styles list arrive as
 * CheckedStylesEvent, and a picked avatar arrives as an ActivityResultEvent. saveInfo sends these
 * with the form fields as JSON to updateAccount. The result comes back as an UpdateAccountEvent,
 * which dismisses the progress view and either signals a successful login or shows a toast. The
 * Listener, supplied by the module, is told about avatar thumbnails, style changes and save
 * attempts with no styles. Handlers run only between onResume and onPause, while the presenter is
 * registered for sticky events.
 */
package re.snapwi.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import com.filestack.android.Selection;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

import de.greenrobot.event.EventBus;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.List;

import re.snapwi.android.R;
import re.snapwi.event.ActivityResultEvent;
import re.snapwi.event.ShowProgressFragmentEvent;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.io.Account;
import re.snapwi.rest.UpdateAccountCallback;
import re.snapwi.rest.UserService;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.landing.PostRegistrationFragment;
import re.snapwi.ui.profile.StylesListFragment;
import re.snapwi.util.FilePickerUtils;

public class PostRegistrationPresenter {

    private final EventBus bus;
    private final UserService service;
    private final Gson gson;
    private final Listener listener;

    /**
     * Both stay null until the first CheckedStylesEvent; after that, selectedStyles is rebuilt in
     * place on each event.
     */
    ArrayList<String> selectedStyles;
    ArrayList<String> defaultStyles;

    String avatarUrl;

    public PostRegistrationPresenter(
            String avatarUrl,
            UserService service,
            EventBus bus,
            Gson gson,
            Listener listener) {

        // An empty string becomes null, so alertListenerOfAvatarUrl skips it and the Account is
        // built with a null avatar.
        this.avatarUrl = avatarUrl.isEmpty() ? null : avatarUrl;
        this.service = service;
        this.bus = bus;
        this.gson = gson;
        this.listener = listener;
    }

    public void saveInfo(String location, String statement, String instagram, String website) {
        // Saving is refused, and the listener told, when no styles event has arrived yet or the
        // last one selected nothing.
        if (selectedStyles == null || selectedStyles.isEmpty()) {
            listener.noStylesSelected();
            return;
        }

        bus.post(new ShowProgressFragmentEvent(R.string.saving_your_portfolio));

        Account accountModel = new Account()
                .photoStyles(selectedStyles)
                .location(location)
                .avatarUrl(avatarUrl)
                .statement(statement)
                .instagram(instagram)
                .website(website);

        String json = gson.toJson(accountModel);
        UpdateAccountCallback callback = new UpdateAccountCallback();

        service.updateAccount(json, callback);
    }

    /**
     * Removed first so a later registerSticky does not deliver it again; either outcome dismisses
     * the progress view.
     */
    public void onEventMainThread(UpdateAccountCallback.UpdateAccountEvent event) {
        bus.removeStickyEvent(event);
        bus.post(new ProgressFragment.DismissEvent());

        if (event.isSuccessful()) {
            bus.post(new LoginPresenter.SuccessfulLoginEvent());
        } else {
            bus.post(new ShowToastEvent(R.string.your_profile_was_not_saved));
        }
    }

    public void onResume() {
        bus.registerSticky(this);
    }

    public void onPause() {
        bus.unregister(this);
    }

    public void restoreState(Bundle savedState) {
        Icepick.restoreInstanceState(this, savedState);
        // Sends the avatar thumbnail again after restoring so the view can show it; does nothing
        // when the URL is null.
        alertListenerOfAvatarUrl(avatarUrl, listener);
    }

    public void saveState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    public void onEventMainThread(ActivityResultEvent event) {
        bus.removeStickyEvent(event);

        // A cancelled or failed pick leaves the current avatar as it is, but the event has already
        // been removed.
        if (event.getResultCode() != Activity.RESULT_OK) return;

        List<Selection> selections = event.getData().getParcelableArrayListExtra("selectionList");
        // Only the first entry of the "selectionList" extra becomes the avatar.
        avatarUrl = FilePickerUtils.getUrl(selections.get(0));
        alertListenerOfAvatarUrl(avatarUrl, listener);
    }

    public void onEventMainThread(StylesListFragment.CheckedStylesEvent event) {
        // The default list from the first event is kept for the life of the presenter, and later
        // events reuse it.
        if (selectedStyles == null) {
            selectedStyles = new ArrayList<>();
            defaultStyles = event.getDefaultStyles();
        }

        selectedStyles.clear();

        SparseBooleanArray selections = event.getSelections();
        // Selections are indexed by position in defaultStyles, and SparseBooleanArray.get returns
        // false for absent keys. For defaults [A, B, C] with 0 and 2 checked, selectedStyles
        // becomes [A, C].
        for (int i = 0; i < defaultStyles.size(); i++) {
            if (selections.get(i)) {
                selectedStyles.add(defaultStyles.get(i));
            }
        }

        listener.updateSelectedStyles(selectedStyles);
    }

    static void alertListenerOfAvatarUrl(String avatarUrl, Listener listener) {
        if (avatarUrl != null) {
            listener.setAvatarUrl(FilePickerUtils.toThumbnailUrl(avatarUrl));
        }
    }

    public void onChoosePhotoStyles() {
        // Before any CheckedStylesEvent, both lists are passed on as null.
        bus.post(new StylesListFragment.ShowPhotoStylesFragmentEvent(defaultStyles, selectedStyles));
    }

    public interface Listener {
        void setAvatarUrl(String url);
        void updateSelectedStyles(ArrayList<String> selectedStyles);
        void noStylesSelected();
    }

    @Module
    public static class PostRegistrationModule {
        private final Bundle args;
        private final Listener listener;

        /**
         * args may be null; provideFacebookUrl handles that case.
         */
        public PostRegistrationModule(Bundle args, Listener listener) {
            this.args = args;
            this.listener = listener;
        }

        @Provides
        public Listener provideListener() {
            return listener;
        }

        @Provides
        public String provideFacebookUrl() {
            // Missing args or a missing key yield an empty string, which the presenter turns into
            // null.
            return args == null ? "" : args.getString("FacebookAvatarKey", "");
        }
    }

    @Subcomponent(
            modules = PostRegistrationModule.class
    )
    public interface PostRegComponent {
        void inject(PostRegistrationFragment fragment);
    }
}
