/*
 * Report request that sends a photo id and a reason code.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

public class PhotoReport {
    /**
     * Reason codes 0 to 4, sent as "report_reason". The constructor accepts any int.
     */
    public static final int SEXUAL = 0;
    public static final int GRAPHIC = 1;
    public static final int COPYRIGHT = 2;
    public static final int IRRELEVANT = 3;
    public static final int KEYWORDS = 4;
    @SerializedName("photo_id")
    String photoId;
    @SerializedName("report_reason")
    int reason;

    public PhotoReport(String photoId, int reason) {
        this.photoId = photoId;
        this.reason = reason;
    }
}
