package re.snapwi.cache;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

import re.snapwi.io.Profile;

/**
 * The user's credentials, profile and app flags, kept in the default shared preferences. A login
 * is first stored as an attempt, whose header the landing calls send; once the server accepts it
 * the attempt becomes the active pair, whose header every other call sends.
 */
public class UserPreferences {

    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String ATTEMPT_USERNAME = "attempt_username";
    private static final String ATTEMPT_PASSWORD = "attempt_password";
    private static final String PROFILE = "profile";
    private static final String READ_BRIEFS = "read_briefs";
    private static final String ASKED_FOR_RATING = "asked_for_rating";
    private static final String LOGGED_IN_LAUNCHES = "logged_in_launches";
    private static final String SEEN_BRAND = "seen_brand";
    private static final String PUSH_NOTIFICATIONS = "push_notifications";
    private static final String REGISTRATION_ID = "registration_id";

    private final SharedPreferences prefs;
    private final Gson gson;

    public UserPreferences(SharedPreferences prefs, Gson gson) {
        this.prefs = prefs;
        this.gson = gson;
    }

    public void saveAttemptLogin(String username, String password) {
        prefs.edit()
                .putString(ATTEMPT_USERNAME, username)
                .putString(ATTEMPT_PASSWORD, password)
                .apply();
    }

    public String getAttemptAuthHeader() {
        return authHeader(prefs.getString(ATTEMPT_USERNAME, null), prefs.getString(ATTEMPT_PASSWORD, null));
    }

    public void clearAttemptLogin() {
        prefs.edit().remove(ATTEMPT_USERNAME).remove(ATTEMPT_PASSWORD).apply();
    }

    /**
     * Makes the attempted credentials the active ones. False when there is no attempt or the
     * write fails.
     */
    public boolean setUserAsAuthorized() {
        String username = prefs.getString(ATTEMPT_USERNAME, null);
        if (username == null) {
            return false;
        }
        return prefs.edit()
                .putString(USERNAME, username)
                .putString(PASSWORD, prefs.getString(ATTEMPT_PASSWORD, null))
                .commit();
    }

    /**
     * Stores the active credentials of a new account, which from then on counts as authorized.
     */
    public void saveLogin(String username, String password) {
        prefs.edit()
                .putString(USERNAME, username)
                .putString(PASSWORD, password)
                .apply();
    }

    public String getAuthHeader() {
        return authHeader(prefs.getString(USERNAME, null), prefs.getString(PASSWORD, null));
    }

    public boolean isUserAuthorized() {
        return prefs.contains(USERNAME);
    }

    /**
     * HTTP Basic header of the pair, or an empty string when no pair is stored.
     */
    private static String authHeader(String username, String password) {
        if (username == null) {
            return "";
        }
        byte[] pair = (username + ":" + password).getBytes(Charset.forName("UTF-8"));
        return "Basic " + Base64.encodeToString(pair, Base64.NO_WRAP);
    }

    /**
     * 0 while no profile is stored.
     */
    public int getUserId() {
        Profile profile = getProfile();
        return profile == null ? 0 : profile.getUserId();
    }

    /**
     * Null while no profile is stored.
     */
    public Profile getProfile() {
        return gson.fromJson(prefs.getString(PROFILE, null), Profile.class);
    }

    public void saveProfile(Profile profile) {
        prefs.edit().putString(PROFILE, gson.toJson(profile)).apply();
    }

    public Set<String> getReadBriefSet() {
        return new HashSet<>(prefs.getStringSet(READ_BRIEFS, new HashSet<String>()));
    }

    /**
     * A copy is stored, since the caller keeps changing its set.
     */
    public void saveReadBriefSet(Set<String> gigIds) {
        prefs.edit().putStringSet(READ_BRIEFS, new HashSet<>(gigIds)).apply();
    }

    public boolean hasAskedForRating() {
        return prefs.getBoolean(ASKED_FOR_RATING, false);
    }

    public void saveAskedForRating() {
        prefs.edit().putBoolean(ASKED_FOR_RATING, true).apply();
    }

    public int getLoggedInLaunchCount() {
        return prefs.getInt(LOGGED_IN_LAUNCHES, 0);
    }

    public void incrementLoggedInLaunchCount() {
        prefs.edit().putInt(LOGGED_IN_LAUNCHES, getLoggedInLaunchCount() + 1).apply();
    }

    public boolean isSeenBrand() {
        return prefs.getBoolean(SEEN_BRAND, false);
    }

    public void setSeenBrand() {
        prefs.edit().putBoolean(SEEN_BRAND, true).apply();
    }

    public boolean isPushNotificationsOn() {
        return prefs.getBoolean(PUSH_NOTIFICATIONS, false);
    }

    public void setPushNotifications(boolean on) {
        prefs.edit().putBoolean(PUSH_NOTIFICATIONS, on).apply();
    }

    /**
     * Empty while none is stored.
     */
    public String getRegistrationId() {
        return prefs.getString(REGISTRATION_ID, "");
    }

    public void saveRegistrationId(String registrationId) {
        prefs.edit().putString(REGISTRATION_ID, registrationId).apply();
    }

    /**
     * Sign-out: drops the credentials, the attempt and the profile. Sign-out unregisters the
     * device from push first, so push is off too.
     */
    public void clear() {
        prefs.edit()
                .remove(USERNAME)
                .remove(PASSWORD)
                .remove(ATTEMPT_USERNAME)
                .remove(ATTEMPT_PASSWORD)
                .remove(PROFILE)
                .remove(PUSH_NOTIFICATIONS)
                .apply();
    }
}
