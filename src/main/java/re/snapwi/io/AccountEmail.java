/*
 * Wraps a single email string set at construction, with no accessor methods.
 */
package re.snapwi.io;

public class AccountEmail {

	public AccountEmail(String email) {
		this.email = email;
	}

	private String email;
}
