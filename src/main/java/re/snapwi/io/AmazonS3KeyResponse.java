package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

/**
 * Has no setters or constructor, so all three values come only from deserialization of s3key,
 * aws_access_key and aws_secret_key.
 */
public class AmazonS3KeyResponse {

    @SerializedName("s3key")
    private String mAmazonS3Key;
    @SerializedName("aws_access_key")
    private String mAWSAccessKey;
    @SerializedName("aws_secret_key")
    private String mAWSSecretKey;

    /**
     * user specific key name on S3
     */
    public String getAmazonS3Key() {
        return mAmazonS3Key;
    }

    /**
     * user specific aws access key for uploading to s3
     */
    public String getAWSAccessKey() {
        return mAWSAccessKey;
    }

    /**
     * user specific aws secret key for uploading to s3
     */
    public String getAWSSecretKey() {
        return mAWSSecretKey;
    }
}
