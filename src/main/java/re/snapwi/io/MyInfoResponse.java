/*
 * Account info response that adds an email, which may be absent.
 */
package re.snapwi.io;

public class MyInfoResponse extends ResultResponse {
    private String email;

    public String getEmail() {
        return email;
    }

    public boolean hasEmail() {
        return email != null;
    }
}
