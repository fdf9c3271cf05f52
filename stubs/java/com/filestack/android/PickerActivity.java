// The Filestack picker stand-in's own screen (a cloud file picker service can't be reached here):
// it lets the user pick a local file with the system picker and answers it as a Selection in the
// "selectionList" extra. With auto-upload on, the file is then uploaded on a background thread to
// the local Filestack replacement (POST {filestack.api.base}/file/upload, the raw bytes as body,
// answering {"handle": ...}), after which the local broadcast
// com.filestack.android.BROADCAST_UPLOAD carries "status", "selection" and "fileLink".
package com.filestack.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.filestack.FileLink;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PickerActivity extends Activity {

    private static final String TAG = "FilestackPicker";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ArrayList<String> mimeTypes = getIntent().getStringArrayListExtra(FilestackPicker.EXTRA_MIME_TYPES);
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeTypes != null && mimeTypes.size() == 1) {
                pick.setType(mimeTypes.get(0));
            } else {
                pick.setType("*/*");
                if (mimeTypes != null) pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
            }
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Only one local file comes back, as a Selection holding just its Uri; the real picker
        // also returns cloud files with their names, sizes and mime types.
        final Selection selection = new Selection(data.getData());
        ArrayList<Selection> selections = new ArrayList<>();
        selections.add(selection);
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FilestackPicker.EXTRA_SELECTION_LIST, selections));
        if (getIntent().getBooleanExtra(FilestackPicker.EXTRA_AUTO_UPLOAD, false)) {
            final Context context = getApplicationContext();
            final String apiKey = getIntent().getStringExtra(FilestackPicker.EXTRA_API_KEY);
            // A plain thread does the upload, with no notification, where the real picker hands it
            // to an upload service that notifies its progress.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    upload(context, apiKey, selection);
                }
            }).start();
        }
        finish();
    }

    private static void upload(Context context, String apiKey, Selection selection) {
        String base = System.getProperty("filestack.api.base", "https://www.filestackapi.com/api");
        try {
            ContentResolver resolver = context.getContentResolver();
            byte[] bytes = readAll(resolver.openInputStream(selection.getUri()));
            String mimeType = resolver.getType(selection.getUri());

            URL url = new URL(base + "/file/upload" + (apiKey == null ? "" : "?key=" + URLEncoder.encode(apiKey, "UTF-8")));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", mimeType == null ? "application/octet-stream" : mimeType);
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            int code = connection.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " from " + url);
            JSONObject answer = new JSONObject(new String(readAll(connection.getInputStream()), "UTF-8"));
            connection.disconnect();

            FileLink fileLink = new FileLink(answer.getString("handle"));
            Log.i(TAG, "uploaded " + selection.getUri() + " as " + fileLink.getHandle());
            Intent status = new Intent("com.filestack.android.BROADCAST_UPLOAD")
                    .putExtra("status", "completed")
                    .putExtra("selection", selection)
                    .putExtra("fileLink", fileLink);
            LocalBroadcastManager.getInstance(context).sendBroadcast(status);
        } catch (IOException | JSONException e) {
            Log.w(TAG, "upload of " + selection.getUri() + " failed", e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) throw new IOException("nothing to read");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
