/*
 * Base class for paged list responses. nextUrl comes from "next_url", and the result flag drives
 * hasItems.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class ItemsResponse<T> {
    @SerializedName("next_url")
    private String nextUrl;

    private boolean result;

    public boolean hasItems() {
        // Reports the response's result flag, not whether the list has entries.
        return result;
    }

    public void setHasResult() {
        // Forces the flag to true for responses that are built in code rather than parsed.
        this.result = true;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public abstract List<T> getItems();
}
