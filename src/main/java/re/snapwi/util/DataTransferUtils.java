/*
 * Copies account fields onto a profile. First name, last name and photo styles are always copied,
 * null included. The other fields are copied only when non-null, so the profile keeps its existing
 * value otherwise. The account's background URL is stored as the profile's latest photo URL.
 */
package re.snapwi.util;

import re.snapwi.io.Account;
import re.snapwi.io.Profile;

public class DataTransferUtils {

  public static void accountToProfile(Account account, Profile profile) {
    profile.setFirstName(account.getFirstName());
    profile.setLastName(account.getLastName());

    if (account.getStatement() != null) {
      profile.setStatement(account.getStatement());
    }

    if (account.getLocation() != null) {
      profile.setLocation(account.getLocation());
    }

    if (account.getInstagram() != null) {
      profile.setInstagram(account.getInstagram());
    }

    if (account.getSnapwireWebsite() != null) {
      profile.setSnapwireWebsite(account.getSnapwireWebsite());
    }

    if (account.getAvatarUrl() != null) {
      profile.setAvatarUrl(account.getAvatarUrl());
    }

    if (account.getBackgroundUrl() != null) {
      profile.setLatestPhotoUrl(account.getBackgroundUrl());
    }

    profile.setPhotoStyles(account.getPhotoStyles());
  }

}
