/*
 * Prepares a camera capture and works out which photo it produced. newInstance inserts an empty
 * MediaStore image row titled with the current time, and keeps its Uri and that start time;
 * getCameraIntent asks the camera app to write to that Uri. createAsync does this on a background
 * thread and posts a StartCameraAppEvent carrying the helper and the gig id. When the camera
 * returns, postChosenPhotoEvent runs AsyncPhotoUriFinder, which picks the photo Uri and posts it
 * sticky as a ChosenPhotoEvent. The helper can be written to a Parcel and rebuilt, carrying the
 * start time and Uri.
 */
package re.snapwi.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;

import re.snapwi.event.ChosenPhotoEvent;
import re.snapwi.io.Gig;

public class CameraHelper implements Parcelable {
  static String TAG = CameraHelper.class.getName();

  Uri prePhotoUri = null;

  long dateIntentStarted;

  // use newInstance() to create this object
  private CameraHelper() {}

  /**
   * Reads the long first and then the Uri, the same order writeToParcel writes them, so the two
   * must change together.
   */
  protected CameraHelper(Parcel in) {
    dateIntentStarted = in.readLong();
    prePhotoUri = (Uri) in.readValue(Uri.class.getClassLoader());
  }

  public static CameraHelper newInstance(ContentResolver contentResolver) {
    CameraHelper cameraHelper = new CameraHelper();
    cameraHelper.generatePhotoPath(contentResolver);
    return cameraHelper;
  }

  /**
   * The start time recorded here is compared later with DATE_TAKEN of the newest images. The
   * insert can return null, in which case the camera intent carries no output Uri.
   */
  private void generatePhotoPath(ContentResolver contentResolver) {
    dateIntentStarted = System.currentTimeMillis();
    final ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.TITLE, dateIntentStarted + ".jpg");
    prePhotoUri =
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }

  public Intent getCameraIntent() {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Without EXTRA_OUTPUT the camera app picks its own location, and the photo is then found
    // through MediaStore or the result intent.
    if (prePhotoUri != null) {
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, prePhotoUri);
    }
    return takePictureIntent;
  }

  public static void createAsync(ContentResolver contentResolver, String gigId) {
    // The task's return value is not used; the helper reaches callers only through the
    // StartCameraAppEvent posted in the background.
    new AsyncBuilder(contentResolver, gigId).run();
  }

  public void postChosenPhotoEvent(Intent data, ContentResolver resolver, Gig gig) {
    // Passes copies of the start time and Uri, so the task works on its own fields and the swaps
    // it makes do not change this helper.
    new AsyncPhotoUriFinder(data, dateIntentStarted, prePhotoUri, resolver, gig).run();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(dateIntentStarted);
    dest.writeValue(prePhotoUri);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<CameraHelper> CREATOR = new Creator<CameraHelper>() {
    @Override
    public CameraHelper createFromParcel(Parcel in) {
      return new CameraHelper(in);
    }

    @Override
    public CameraHelper[] newArray(int size) {
      return new CameraHelper[size];
    }
  };

  final static String[] DEBUG_VARIANTS =
      { "ariesve", "crespo", "gt-i9100", "t0lte", "kot49h", "t03g", "gt-i9300",
          "gt-i9195", "xperia u" };

  /**
   * Camera app event.
   */
  public static class StartCameraAppEvent {

    private CameraHelper helper;
    private String gigId;

    public StartCameraAppEvent(CameraHelper helper, String gigId) {
      this.helper = helper;
      this.gigId = gigId;
    }

    public boolean isNotForGig() {
      return this.gigId == null;
    }

    /**
     * False when either id is null, so an event for no gig never matches a gig id; isNotForGig
     * covers that case.
     */
    public boolean matches(String gigId) {
      return this.gigId != null && gigId != null && this.gigId.equals(gigId);
    }

    public CameraHelper getHelper() {
      return helper;
    }
  }

  // AsyncPhotoUriFinder finds the correct Capture Photo intent uri reference (if one exists)
  // to be used with selected photo (on activity result) to determine the correct Uri to use
  static class AsyncPhotoUriFinder extends AsyncTask<Void, Void, Void> {

    long dateIntentStarted;
    Uri prePhotoUri;
    Intent data;
    ContentResolver resolver;

    Uri photoUri;
    Uri photoUri2ndLoc;
    Gig gig;
    int rotateXDegrees;

    AsyncPhotoUriFinder(Intent data, long dateIntentStarted, Uri prePhotoUri, ContentResolver resolver, Gig gig) {
      this.data = data;
      this.dateIntentStarted = dateIntentStarted;
      this.prePhotoUri = prePhotoUri;
      this.resolver = resolver;
      this.gig = gig;
    }

    @Override
    protected Void doInBackground(Void... params) {
      parsePhotoUri(data, resolver);
      return null;
    }

    public void run() {
      executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Picks the Uri in this order: the newest MediaStore image taken after the intent started,
     * then the result intent's data, then the pre-made Uri. Example: the newest image is dated
     * before the start and the intent has no data, so photoUri becomes prePhotoUri.
     */
    private void parsePhotoUri(Intent data, ContentResolver resolver) {

      photoUriFromPrimaryExternalContent(resolver);

      // Photo URI from Data intent and our default as a final fallback:
      if (photoUri == null && data != null && data.getData() != null) {
        photoUri = data.getData();
      } else if (photoUri == null) {
        photoUri = prePhotoUri;
      }

      // if the photoUri file is empty, then swap locations
      try {
        if (photoUri != null) {
          // File.length is 0 for a path with no file behind it, so a content Uri whose path is not
          // a real file also counts as empty and gets swapped.
          File urlFile = new File(photoUri.getPath());
          if (urlFile.length() <= 0 && prePhotoUri != null) {
            Uri temp = photoUri;
            photoUri = prePhotoUri;
            prePhotoUri = temp;
          }
        }
      } catch (Exception e) {
        // fail silently
      }


      // translate appropriate content uri to file path uri so that it matches
      // user selection
      photoUri = PhotoUtils.contentToFilePathUri(photoUri, resolver);
      // Both Uris are converted so that the equality checks below compare them in the same form.
      prePhotoUri = PhotoUtils.contentToFilePathUri(prePhotoUri, resolver);

      // make sure second location doesn't match either photoUri
      try {
        if (photoUri2ndLoc != null) {
          if (photoUri2ndLoc.equals(photoUri) || photoUri2ndLoc.equals(prePhotoUri)) {
            photoUri2ndLoc = null;
          } else {
            photoUri2ndLoc = PhotoUtils.contentToFilePathUri(photoUri2ndLoc, resolver);
          }
        }
      } catch (Exception e) {
        // fail silently
      }


      // Sticky, so a subscriber that registers after the task finishes still receives the chosen
      // photo. Only photoUri and the gig go into the event.
      Bus.postSticky(new ChosenPhotoEvent(photoUri, gig));
    }

    /**
     * Sorting by _ID descending puts the most recently inserted images first, and only the first
     * two rows are read. A null cursor or a missing column lands in the catch and leaves the
     * fields as they were. The finally block closes the cursor on every path.
     */
    private void photoUriFromPrimaryExternalContent(ContentResolver resolver) {
      Cursor cursor = null;
      try {
        final String[] CAMERA_IMAGE_BUCKET_PROJECTION = { MediaStore.Images.ImageColumns._ID, // 0
            MediaStore.Images.ImageColumns.DATA, // 1
            MediaStore.Images.ImageColumns.ORIENTATION, // 2
            MediaStore.Images.ImageColumns.DATE_TAKEN, // 3
        };

        cursor =
            resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                CAMERA_IMAGE_BUCKET_PROJECTION, null, null, MediaStore.Images.Media._ID
                    + " DESC");
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
          String photoPath =
              cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
          long dateTaken =
              cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));

          // Example: the intent started at 1000 ms and the newest image is dated 1500 ms, so it is
          // used along with its orientation. An image dated 900 ms was taken before and is
          // ignored.
          if (dateTaken > dateIntentStarted) {
            photoUri = Uri.fromFile(new File(photoPath));
            rotateXDegrees =
                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION));
          }

          // if there is a 2nd photo taken after the intent started, store it in photoUri2ndLoc
          if (cursor.moveToNext() && !cursor.isAfterLast()) {
            photoPath =
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            dateTaken =
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));

            if (dateTaken > dateIntentStarted) {
              photoUri2ndLoc = Uri.fromFile(new File(photoPath));
            }
          }
        }
      } catch (Exception e) {
        // fail silently
      } finally {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      }
    }

  }

  static class AsyncBuilder extends AsyncTask<Void, Void, CameraHelper> {

    ContentResolver resolver;
    String gigId;

    public AsyncBuilder(ContentResolver resolver, String gigId) {
      this.resolver = resolver;
      this.gigId = gigId;
    }

    public void run() {
      executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected CameraHelper doInBackground(Void... params) {
      // The MediaStore insert inside newInstance happens here, off the main thread.
      CameraHelper helper = CameraHelper.newInstance(resolver);
      // A plain post, not sticky: only subscribers registered at this moment receive the event.
      Bus.post(new StartCameraAppEvent(helper, gigId));
      return null;
    }
  }
}
