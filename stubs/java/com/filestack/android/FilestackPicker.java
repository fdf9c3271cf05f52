// Stand-in for the Filestack picker: a cloud file picker service that can't be reached here.
// launch opens the stand-in's PickerActivity, which lets the user pick a local file of the given
// mime types with the system picker and, with auto-upload on, uploads it to the local Filestack
// replacement. The cloud sources are only logged.
package com.filestack.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.filestack.Config;

import java.util.ArrayList;

public class FilestackPicker {

    static final int REQUEST_FILE_BROWSER = 1407;
    static final String EXTRA_API_KEY = "com.filestack.android.API_KEY";
    static final String EXTRA_AUTO_UPLOAD = "com.filestack.android.AUTO_UPLOAD";
    static final String EXTRA_MIME_TYPES = "com.filestack.android.MIME_TYPES";
    static final String EXTRA_SELECTION_LIST = "selectionList";

    private final Config config;
    private final boolean autoUpload;
    private final ArrayList<String> sources;
    private final ArrayList<String> mimeTypes;
    private final Theme theme;

    private FilestackPicker(Builder builder) {
        config = builder.config;
        autoUpload = builder.autoUpload;
        sources = builder.sources;
        mimeTypes = builder.mimeTypes;
        theme = builder.theme;
    }

    public void launch(Activity activity) {
        Log.d("FilestackPicker", "picking " + mimeTypes + "; cloud sources " + sources + " and accent colour "
                + (theme == null ? null : Integer.toHexString(theme.accentColor)) + " aren't offered here");
        // Only the API key, auto-upload flag and mime types reach PickerActivity; the real picker
        // also shows the chosen sources and theme colours in its own screen.
        Intent intent = new Intent(activity, PickerActivity.class)
                .putExtra(EXTRA_API_KEY, config == null ? null : config.getApiKey())
                .putExtra(EXTRA_AUTO_UPLOAD, autoUpload)
                .putStringArrayListExtra(EXTRA_MIME_TYPES, mimeTypes);
        activity.startActivityForResult(intent, REQUEST_FILE_BROWSER);
    }

    public static boolean canReadResult(int requestCode, int resultCode) {
        return requestCode == REQUEST_FILE_BROWSER && resultCode == Activity.RESULT_OK;
    }

    public static ArrayList<Selection> getSelectedFiles(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_SELECTION_LIST);
    }

    public static class Builder {

        private Config config;
        private boolean autoUpload;
        private ArrayList<String> sources;
        private ArrayList<String> mimeTypes;
        private Theme theme;

        public Builder config(Config config) {
            this.config = config;
            return this;
        }

        public Builder autoUploadEnabled(boolean autoUpload) {
            this.autoUpload = autoUpload;
            return this;
        }

        public Builder sources(ArrayList<String> sources) {
            this.sources = sources;
            return this;
        }

        public Builder mimeTypes(ArrayList<String> mimeTypes) {
            this.mimeTypes = mimeTypes;
            return this;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public FilestackPicker build() {
            return new FilestackPicker(this);
        }
    }
}
