/*
 * Passes an Account to listeners of profile edits, unchanged.
 */
package re.snapwi.event;

import re.snapwi.io.Account;

public class ProfileEditEvent {
  private Account account;

  public ProfileEditEvent(Account account) {
    this.account = account;
  }

  public Account getAccount() {
    return account;
  }
}
