package re.snapwi.util;

public class ApiUtils {

  public static String buildWebPaymentsUrl(final String token) {
    return getBaseUrlFromConfig() + "/account/payouts?token=" + token;
  }

  public static String gigUrlBy(String username, String slug) {
    return getBaseUrlFromConfig() + "/r/" + username + "/" + slug;
  }

  public static String photoUrlBy(String photoId) {
    return getBaseUrlFromConfig() + "/p/" + photoId;
  }

  public static String profileUrlBy(final String username) {
    return getBaseUrlFromConfig() + "/u/" + username;
  }

  public static String getBaseUrlFromConfig() {
    return "https://www.app.example";
  }

}
