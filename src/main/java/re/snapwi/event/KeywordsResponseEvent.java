/*
 * Carries keyword data as a raw JSON string, or the RetrofitError from the failed request; each
 * constructor sets only one, leaving the other null.
 */
package re.snapwi.event;

import retrofit.RetrofitError;

public class KeywordsResponseEvent {

    private String mJsonKeywords;
    private RetrofitError retrofitError;


    public KeywordsResponseEvent(RetrofitError error) {
        this.retrofitError = error;
    }

    public KeywordsResponseEvent(String jsonKeywords) {
        this.mJsonKeywords = jsonKeywords;
    }

    public RetrofitError getRetrofitError() {
        return retrofitError;
    }

    public String getmJsonKeywords() {
        return mJsonKeywords;
    }
}
