/*
 * Launches the Filestack picker for images from a fixed list of cloud sources, and turns its
 * results into URLs and handles. The two public launchers both go through withServices. They
 * differ only in the label they leave in the static mAccessRights. setAmazonS3Key must be called
 * before any launch, because withServices reads that static key to build the picker Config each
 * time. getUrl and getFileUrlId return null for null input instead of throwing.
 */
package re.snapwi.util;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.filestack.Config;
import com.filestack.FileLink;
import com.filestack.android.FilestackPicker;
import com.filestack.android.Selection;
import com.filestack.android.Theme;

import java.util.ArrayList;
import java.util.Arrays;

import re.snapwi.io.Gig;
import re.snapwi.ui.HomeActivity;

public class FilePickerUtils {
    /**
     * Read on every launch; it stays null until setAmazonS3Key is called.
     */
    private static String mAmazonS3Key;

    /**
     * Holds the label of whichever launcher ran last; each launcher overwrites it right after
     * starting the picker.
     */
    public static String mAccessRights;

    private static final String[] CLOUD_SERVICES = {
            "dropbox",
            "facebook",
            "picasa",
            "googledrive",
            "clouddrive",
            "instagram",
            "onedrive",
            "box",
            "gmail"
    };

    public static void allServiceFilePicker(Fragment fragment) {
        withServices(fragment, CLOUD_SERVICES);
        mAccessRights = "personal_use_photo";
    }

    public static void startFilePicker(Fragment fragment) {
        withServices(fragment, CLOUD_SERVICES);
        mAccessRights = "photos_for_sale";
    }

    private static void withServices(Fragment fragment, String[] services) {
        FragmentActivity activity = fragment.getActivity();

        String[] mimeTypes = {"image/*"};
        Theme theme = new Theme.Builder()
                .accentColor(HomeActivity.getColorAccent())
                .build();
        new FilestackPicker.Builder()
                .config(new Config(mAmazonS3Key))
                .autoUploadEnabled(true)
                .sources(new ArrayList<>(Arrays.asList(services)))
                .mimeTypes(new ArrayList<>(Arrays.asList(mimeTypes)))
                .theme(theme)
                .build()
                .launch(activity);
    }

    public static Selection getFirstSelection(Intent data, Gig gig) {
        // Takes index 0 of the returned list, so an empty selection throws
        // IndexOutOfBoundsException.
        return FilestackPicker.getSelectedFiles(data).get(0);
    }

    public static String getFileUrlId(FileLink fileLink) {
        return fileLink == null ? null : fileLink.getHandle();
    }

    public static String toThumbnailUrl(String url) {

        // Only URLs containing "filestack" get the suffix, which requests a 100 by 100 image
        // scaled to fit; a URL ending "/abc" becomes ".../abc/convert?w=100&h=100&fit=scale",
        // while other URLs and null come back unchanged.
        if (url != null && url.contains("filestack")) {
            return url + "/convert?w=100&h=100&fit=scale";
        }

        return url;
    }

    public static String getUrl(Selection selection) {
        if (selection != null && selection.getUri() != null) {
            return selection.getUri().toString();
        }

        return null;
    }

    public static void setAmazonS3Key(String amazonS3Key) {
        mAmazonS3Key = amazonS3Key;
    }
}
