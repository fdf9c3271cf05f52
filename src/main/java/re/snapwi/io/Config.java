/*
 * Upload settings whose snake_case JSON keys are bound through Gson's SerializedName; only the
 * minimum keyword count and the keywords flag can be read back.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

public class Config {

    @SerializedName("package_media_type")
    private int packageMediaType;

    @SerializedName("max_uploads")
    private int maxUploads;

    @SerializedName("allow_video")
    private boolean allowVideo;

    @SerializedName("min_keywords_count")
    private int minKeywordsCount;

    /**
     * description, keywords and releases have no SerializedName, so they bind to JSON keys with
     * the same names.
     */
    private boolean description;

    private boolean keywords;

    private boolean releases;

    public int getMinKeywordsCount() {
        return minKeywordsCount;
    }

    public boolean isKeywords() {
        return keywords;
    }
}
