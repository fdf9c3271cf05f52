/*
 * Style list response where Gson reads the "categories" key into styles.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PhotoStyles {
    private boolean result;
    @SerializedName("categories")
    private ArrayList<String> styles;

    public boolean hasStyles() {
        // Returns the result flag without checking whether the styles list is non-null.
        return result;
    }

    public ArrayList<String> getStyles() {
        return styles;
    }
}
