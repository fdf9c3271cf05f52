/*
 * Chooses which images an action's row shows, based on its type. The type lists are checked in a
 * fixed order and the first match decides the primary image, and sometimes an avatar as the
 * secondary. A type in no list falls back to whichever URL the action has, preferring gig thumb,
 * then photo thumb, then avatar. If it has none, nothing is set.
 */
package re.snapwi.util;

import re.snapwi.io.Action;

public class ActionsUtils {

  /**
   * The order of the branches matters: a type found in two lists takes the earlier branch. Only
   * the photo-and-avatar and gig-and-follower types also set a secondary image. For example, a
   * type in none of the lists, on an action with only a photo thumb URL, reaches the photo-thumb
   * fallback and gets just a primary image.
   */
  public static void setRowActionImagesByType(final Action action) {
    final int type = action.getType();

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

  /**
   * These types show the gig thumbnail as primary and the avatar as secondary.
   */
  private static boolean hasGigAndFollowerThumb(final int type) {
    return type == Action.YOUR_GIG_AWAITING_RESUBMISSION
            || type == Action.YOUR_GIG_EDITED_BY_ADMIN
            || type == Action.YOUR_GIG_APPROVED_BY_ADMIN
            || type == Action.YOU_ASSIGNED_USER_TO_GIG
            || type == Action.YOU_HAVE_BEEN_INVITED_TO_GIG
            || type == Action.YOU_HAVE_BEEN_ASSIGNED_TO_GIG
            || type == Action.YOU_GOT_GIG_UPDATE
            || type == Action.YOUR_GIG_GOT_COMMENT
            || type == Action.USER_COMMENTED_ON_GIG;
  }

  /**
   * These types show the photo thumbnail as primary and the avatar as secondary.
   */
  private static boolean hasPhotoAndAvatar(final int type) {
    return type == Action.YOUR_PHOTO_GIG_FINALIST
            || type == Action.YOUR_PHOTO_GIG_WINNER
            || type == Action.YOU_GOT_RATING_FOR_GIG_PHOTO
            || type == Action.YOU_EARNED_GIG
            || type == Action.YOUR_PHOTO_LIKED_BY_USER;
  }

  private static boolean onlyOfGigType(final int type) {
    return type == Action.YOU_CREATED_GIG
            || type == Action.YOUR_GIG_ENDED
            || type == Action.YOUR_GIG_ARCHIVED
            || type == Action.YOU_UPDATED_GIG
            || type == Action.YOUR_GIG_HAS_BEEN_FEATURED;
  }

  private static boolean isOfAvatarType(final int type) {
    return type == Action.YOU_FOLLOWED_BY_USER
            || type == Action.YOU_FOLLOWING_USER
            || type == Action.YOU_FEATURED_PHOTOGRAPHER
            || type == Action.YOU_INVITED_USER_TO_GIG
            || type == Action.YOU_LEVELED_UP_PHOTOGRAPHER
            || type == Action.YOU_LEVELED_UP_BUYER
            || type == Action.YOU_WERE_APPROVED_PHOTOGRAPHER;
  }

  private static boolean isPhotoThumbRelated(final int type) {
    return type == Action.YOUR_PHOTO_APPROVED_MARKET
            || type == Action.YOU_GAVE_RATING_FOR_GIG_PHOTO
            || type == Action.YOU_EARNED_MARKET
            || type == Action.YOUR_PHOTO_REMOVED
            || type == Action.YOUR_GIG_GOT_PHOTO
            || type == Action.YOU_MADE_PHOTO_FINALIST_GIG
            || type == Action.YOU_PURCHASED_GIG_PHOTO
            || type == Action.YOU_SUBMITTED_PHOTO_TO_GIG
            || type == Action.YOU_PURCHASED_MARKET_PHOTO
            || type == Action.YOU_SUBMITTED_PHOTO_TO_MARKET
            || type == Action.YOU_PURCHASED_CART;
  }

}
