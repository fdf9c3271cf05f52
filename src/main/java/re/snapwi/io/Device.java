/*
 * Chainable builder for a device-registration payload whose fields Gson writes under snake_case
 * keys. Each setter returns this and turns Java values into their wire form. Booleans become the
 * ints 1 or 0, while the system version and the push platform code become strings.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

public class Device {

    /**
     * Push platform code that setGcmAsPushService stores as the string "1".
     */
    static final int GCM_NOTIFICATIONS = 1;

    @SerializedName("system_version")
    String systemVersion;

    @SerializedName("push_platform")
    String pushPlatform;

    /**
     * Holds 0 or 1 once setNotifications has run, and 0 until then.
     */
    int notifications;

    String timezone;

    /**
     * The push registration id is sent under the device_token key.
     */
    @SerializedName("device_token")
    String registrationId;

    @SerializedName("unique_id")
    String uniqueId;

    /**
     * 0 or 1, set by setDevelopment in the same way as notifications.
     */
    @SerializedName("development")
    int development;

    @SerializedName("app_major_version")
    String appMajorVersion;

    @SerializedName("app_minor_version")
    String appMinorVersion;

    @SerializedName("device_name")
    String name;

    @SerializedName("device_model")
    String model;

    @SerializedName("system_name")
    String systemName;

    /**
     * Takes an int and stores its decimal text, e.g. 23 becomes "23".
     */
    public Device setSystemVersion(int systemVersion) {
        this.systemVersion = Integer.toString(systemVersion);
        return this;
    }

    public Device setGcmAsPushService() {
        this.pushPlatform = Integer.toString(GCM_NOTIFICATIONS);
        return this;
    }

    /**
     * true is stored as 1 and false as 0.
     */
    public Device setNotifications(boolean notifications) {
        this.notifications = notifications ? 1 : 0;
        return this;
    }

    public Device setTimezone(String timezone) {
        this.timezone = timezone;
        return this;
    }

    public Device setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
        return this;
    }

    public Device setUniqueId(String id) {
        this.uniqueId = id;
        return this;
    }

    public Device setDevelopment(boolean developmentDevice) {
        this.development = developmentDevice ? 1 : 0;
        return this;
    }

    public Device setAppMajorVersion(String majorVersion) {
        this.appMajorVersion = majorVersion;
        return this;
    }

    public Device setAppMinorVersion(String appMinorVersion) {
        this.appMinorVersion = appMinorVersion;
        return this;
    }

    public Device setName(String name) {
        this.name = name;
        return this;
    }

    public Device setModel(String model) {
        this.model = model;
        return this;
    }

    public Device setSystemName(String systemName) {
        this.systemName = systemName;
        return this;
    }
}
