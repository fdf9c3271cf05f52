/*
 * Pairs a Facebook user id with an access token, both fixed by the constructor.
 */
package re.snapwi.io;

public class FacebookLink {

    String userID;
    String accessToken;

    public FacebookLink(String userID, String accessToken) {
        this.userID = userID;
        this.accessToken = accessToken;
    }
}
