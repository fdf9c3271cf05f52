package re.snapwi.ui;

import re.snapwi.cache.UserPreferences;

/**
 * Injects the members of {@link SettingsFragment}.
 */
@SuppressWarnings("unused")
public final class SettingsFragment_MembersInjector {
    /**
     * Assigns the field directly, which is why prefs is package-private in SettingsFragment.
     */
    public static void injectPrefs(SettingsFragment instance, UserPreferences prefs) {
        instance.prefs = prefs;
    }
}
