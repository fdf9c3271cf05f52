/*
 * Carries the details of one photo upload, serialized by Gson with keys such as "url", "gig_id",
 * "loc", the three legal flags, "stock_type", "keyword_ids", "bucket" and "key". The local Uri is
 * transient, so Gson never serializes it and it lives only in memory. getPhotoPath prefers that
 * local Uri over the remote URL. Some setters return this for chaining and others are void, so
 * chains must end before a void setter.
 */
package re.snapwi.io;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PhotoUploadInfo {
    @SerializedName("url")
    private String imageUrl;
    @SerializedName("gig_id")
    private String gigId;
    @SerializedName("loc")
    Image.Loc location;
    @SerializedName("legal_right")
    boolean photoLegalRights;
    @SerializedName("legal_people")
    boolean recognizablePeople;
    @SerializedName("legal_permission")
    boolean peoplePermission;
    @SerializedName("stock_type")
    int stockType;
    @SerializedName("keyword_ids")
    private ArrayList<Integer> keywordsId;
    private String caption;
    /**
     * transient keeps Gson from writing the device Uri into the request body.
     */
    transient Uri localImagePath;
    @SerializedName("bucket")
    private String bucket;
    @SerializedName("key")
    private String key;


    public void setLocalImagePath(Uri photoPath) {
        localImagePath = photoPath;
    }

    public String getPhotoPath() {
        // Returns the local Uri as a string when one is set, otherwise the remote imageUrl, which
        // may also be null.
        return localImagePath == null ? imageUrl : localImagePath.toString();
    }

    public boolean hasImageUrl() {
        return imageUrl != null;
    }

    public PhotoUploadInfo setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getGigId() {
        return gigId;
    }

    public PhotoUploadInfo setGigId(String gigId) {
        this.gigId = gigId;
        return this;
    }

    /**
     * Sets the legal-rights flag and returns this for chaining.
     */
    public PhotoUploadInfo setPhotoRights() {
        photoLegalRights = true;
        return this;
    }

    public void setPeopleAndPermission() {
        // Sets both people flags together. No setter turns them back off.
        recognizablePeople = true;
        peoplePermission = true;
    }

    public void setLocation(Image.Loc location) {
        this.location = location;
    }

    public PhotoUploadInfo setCaption(String title) {
        this.caption = title;
        return this;
    }

    public ArrayList<Integer> getKeywordsId() {
        return keywordsId;
    }

    public void setKeywordsId(ArrayList<Integer> keywordsId) {
        this.keywordsId = keywordsId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
