/*
 * Invitation body pairing an email address with a name, set once.
 */
package re.snapwi.io;

public class UserInvite {
    private String email;
    private String name;

    public UserInvite(String email, String name) {
        this.email = email;
        this.name = name;
    }
}
