package re.snapwi.util;

import re.snapwi.io.Action;

public class ActionsUtils {

  /**
   * Picks which image URLs an action row shows. The five type sets share no value, so at most one
   * type branch matches. Types in none of them, such as 2 to 4 or 6 to 10, fall back to whichever
   * of the gig, photo or avatar URL is present, in that order.
   */
  public static void setRowActionImagesByType(final Action action) {
    final int type = action.getType();

    // A type branch sets its image even when that URL is absent; only the last three branches
    // check presence.
    if (isOfAvatarType(type)) {
      action.setAvatarUrlAsPrimary();
    } else if (onlyOfGigType(type)) {
      action.setGigThumbUrlAsPrimary();
    } else if (hasPhotoAndAvatar(type)) {
      action.setPhotoThumbAsPrimary();
      action.setAvatarUrlAsSecondary();
    } else if (isPhotoThumbRelated(type)) {
      action.setPhotoThumbAsPrimary();
    } else if (hasGigAndFollowerThumb(type)) {
      action.setGigThumbUrlAsPrimary();
      action.setAvatarUrlAsSecondary();
    } else if (action.hasGigThumbUrl()) {
      action.setGigThumbUrlAsPrimary();
    } else if (action.hasPhotoThumbUrl()) {
      action.setPhotoThumbAsPrimary();
    } else if (action.hasAvatarUrl()) {
      action.setAvatarUrlAsPrimary();
    }
  }

  private static boolean hasGigAndFollowerThumb(final int type) {
    return type == 13
            || type == 17
            || type == 19
            || type == 29
            || type == 30
            || type == 31
            || type == 33
            || type == 38
            || type == 39;
  }

  private static boolean hasPhotoAndAvatar(final int type) {
    return type == 14
            || type == 15
            || type == 16
            || type == 21
            || type == 44;
  }

  private static boolean onlyOfGigType(final int type) {
    return type == 12
            || type == 26
            || type == 27
            || type == 32
            || type == 34;
  }

  private static boolean isOfAvatarType(final int type) {
    return type == 0
            || type == 1
            || type == 11
            || type == 28
            || type == 36
            || type == 37
            || type == 42;
  }

  private static boolean isPhotoThumbRelated(final int type) {
    return type == 5
            || type == 18
            || type == 20
            || type == 22
            || type == 23
            || type == 24
            || type == 25
            || type == 35
            || type == 40
            || type == 41
            || type == 43;
  }

}
