/*
 * Login reply holding a token. Unlike the other responses, result is a String here.
 */
package re.snapwi.io;

public class LoginToken {
    String result;
    String token;

    public String getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }
}
