/*
 * Carries the outcome of an S3 key request. Each constructor sets only one field, the key string
 * or the RetrofitError, so callers check getRetrofitError for null before reading the key.
 */
package re.snapwi.event;

import retrofit.RetrofitError;

public class AmazonS3KeyEvent {

    private String mAmazonS3Key;
    private RetrofitError retrofitError;


    public AmazonS3KeyEvent(String amazonS3Key) {
        this.mAmazonS3Key = amazonS3Key;
    }

    public AmazonS3KeyEvent(RetrofitError retrofitError) {
        this.retrofitError = retrofitError;
    }

    public String getmAmazonS3Key() {
        return mAmazonS3Key;
    }

    public RetrofitError getRetrofitError() {
        return retrofitError;
    }
}
