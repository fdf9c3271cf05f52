/*
 * Helpers for picked photos: resolving content URIs to files, copying streams into the cache,
 * reading size and EXIF location, and classifying dimensions. PhotoDimensAsyncTask reads only the
 * image bounds off the main thread, through getBitmapOptions. It reports the size, or a
 * PhotoDimensException, through a PhotoDimensEvent on the bus. getOrientation works from the ratio
 * of width to height; getRoundedMegaPixel and isRequiredSize work from their product.
 */
package re.snapwi.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import re.snapwi.event.PhotoDimensEvent;
import re.snapwi.io.Image;
import re.snapwi.io.PhotoDimens;

import timber.log.Timber;

public class PhotoUtils {

    public static void toggleLike(Image image) {
        // The count is changed before the flag flips, so isLikingPhoto still returns the old state
        // here; a liked photo with 5 likes becomes unliked with 4.
        int likeCount = image.getLikeCount();
        if (image.isLikingPhoto()) {
            --likeCount;
        } else {
            ++likeCount;
        }
        image.setLikeCount(likeCount);
        image.setLikeStatus(!image.isLikingPhoto());
    }

    public static Uri contentToFilePathUri(Uri uri, ContentResolver cr) {
        if (uri != null) {
            Cursor cursor = null;
            try {
                // URIs that are not content URIs, such as file URIs, are returned unchanged.
                if (!uri.toString().startsWith("content")) {
                    return uri;
                }
                String[] proj = {MediaStore.Images.Media.DATA};
                // Asks the media store for the DATA column holding the file path; any failure
                // here, such as a null cursor or a missing column, is caught and the original URI
                // is returned.
                cursor = cr.query(uri, proj, null, null, null);
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String path = cursor.getString(column_index);
                final File file = new File(path);
                uri = Uri.fromFile(file);
            } catch (Exception e) {
                // fall back to the original uri
            } finally {
                // The finally block closes the cursor on every path, including the early return
                // and exceptions.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return uri;
    }


    public static File createTemporaryFile(Context ctx, String uri) throws IOException {
        Uri parsed = Uri.parse(uri);
        File outFile = null;

        ContentResolver resolver = ctx.getContentResolver();
        String contentType = resolver.getType(parsed);
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
        long offset = System.currentTimeMillis();
        // The time in milliseconds times 1000 is only a name prefix; createTempFile adds its own
        // unique part, so two calls in the same millisecond still get different files.
        String name = String.valueOf(offset * 1000);
        InputStream is = null;
        OutputStream os = null;

        try {
            is = resolver.openInputStream(parsed);
            // With no extension the suffix is null, and createTempFile uses its default ".tmp";
            // the file is created in the app cache directory and is not deleted here.
            outFile = File.createTempFile(name, extension == null ? null : "." + extension, ctx.getCacheDir());
            os = new FileOutputStream(outFile, false);

            int readBytes;
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            while ((readBytes = is.read(buffer)) != -1) {
                os.write(buffer, 0, readBytes);
            }
            os.flush();
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
        return outFile;
    }


    public static @Image.Orientation
    int getOrientation(int width, int height) {
        // 3000x2000 gives 1.5, which is LANDSCAPE, and 2000x2000 gives 1.0, which is SQUARE; a
        // height of 0 gives an infinite or NaN ratio, which fails every test and falls through to
        // PANORAMA.
        double ratio = width / ((double) height);

        // Ratios from 0.96 to 1.04 inclusive are square, above 1.04 and below 1.78 are landscape,
        // and 1.78 or more is panorama.
        if (ratio < 0.96) {
            return Image.PORTRAIT;
        } else if (0.96 <= ratio && ratio <= 1.04) {
            return Image.SQUARE;
        } else if (1.04 < ratio && ratio < 1.78) {
            return Image.LANDSCAPE;
        } else {
            return Image.PANORAMA;
        }
    }

    public static String getRoundedMegaPixel(int width, int height) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // Rounding DOWN truncates: 4000x3000 gives "12.0 MP", and 1999x1000, which is 1.999, gives
        // "1.9 MP".
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format((double) width * height / 1000000.0) + " MP";
    }


    public static class PhotoDimensAsyncTask extends AsyncTask<Void, Void, Void> {

        private ContentResolver resolver;
        private final Uri uri;

        public PhotoDimensAsyncTask(ContentResolver resolver, Uri uri) {
            this.resolver = resolver;
            this.uri = uri;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a pool thread once run() is called; in both outcomes the event is posted
            // from that background thread.
            BitmapFactory.Options options = getBitmapOptions(resolver, uri);
            if (options != null) {
                PhotoDimens photoDimens = new PhotoDimens(options.outWidth, options.outHeight);
                Bus.post(new PhotoDimensEvent(photoDimens));
            } else {
                Bus.post(new PhotoDimensEvent(new PhotoDecodeException()));
            }
            return null;
        }

        public void run() {
            // THREAD_POOL_EXECUTOR lets several of these tasks run in parallel instead of queueing
            // on AsyncTask's serial default executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public static BitmapFactory.Options getBitmapOptions(ContentResolver resolver, Uri uri) {
        try {
            InputStream inputStream = resolver.openInputStream(uri);

            BitmapFactory.Options o = new BitmapFactory.Options();
            // decode only the bounds, not the pixels
            o.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
            // allocated; if decoding fails they are -1, and the options are still returned.
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            return o;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (NullPointerException npe) {
            Crashlytics.setString("DECODE_ERROR", uri == null ? "No uri" : uri.toString());
            DeviceUtils.logDeviceStats();
            Crashlytics.logException(npe);
        }
        return null;
    }

    public static Image.Loc getLocationFromExif(Uri uri) {
        try {
            // uri.getPath() is used as a file path, so this works for file URIs such as those
            // returned by contentToFilePathUri; any failure is logged and null is returned.
            ExifInterface exifInterface = new ExifInterface(uri.getPath());
            float[] latLong = new float[2];
            if (exifInterface.getLatLong(latLong)) {
                // Latitude and longitude are stored as decimal-degree strings.
                return new Image.Loc(Float.toString(latLong[0]), Float.toString(latLong[1]));
            }

        } catch (Exception e) {
            Timber.i(e.getMessage());
        }
        return null;
    }

    public static boolean isRequiredSize(int requiredSizeInMegaPixels, int width, int height) {
        // Uses int arithmetic: a 12 MP requirement compares width*height against 12000000, so
        // 4000x3000 meets it exactly.
        return width * height >= requiredSizeInMegaPixels * 1000000;
    }

    public static boolean isPhotoRightSize(int width, int height) {
        // Both sides must be at least 800 pixels; 800x799 fails.
        return width >= 800 && height >= 800;
    }

    /**
     * Created in doInBackground and carried inside PhotoDimensEvent to mark a failed bounds
     * decode.
     */
    public static class PhotoDecodeException extends RuntimeException {
    }
}
