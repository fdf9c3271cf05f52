package re.snapwi.util;

public class AmazonS3Utils {
  public static String getPhotoUrlByFileName(final String name) {
    return getBucketUrl() + "/" + name;
  }

  public static String fileNameForS3(int userId) {
    // Example: user 3 at 1234 ms gives "3/1234000.jpg"; two calls in the same millisecond give the
    // same name.
    return userId + "/" + System.currentTimeMillis() * 1000 + ".jpg";
  }

  public static String getBucketUrl() {
      // The setting "s3.bucket.url" points at another server's public address of the bucket.
      return System.getProperty("s3.bucket.url", "https://photos.example");
  }
}
