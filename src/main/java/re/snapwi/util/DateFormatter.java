package re.snapwi.util;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import re.snapwi.android.R;

public class DateFormatter {

  String justNow;
  String minutesAgo;
  String hoursAgo;

  public DateFormatter(final Context context) {
    justNow = context.getString(R.string.just_now);
    minutesAgo = context.getString(R.string.minutes_ago);
    hoursAgo = context.getString(R.string.hours_ago);
  }

  /**
   * Input is in seconds. Direction is ignored, so future times read like past ones. Examples: 90 s
   * gives just now; 150 s gives "2 " plus minutes_ago (truncated); 5 h gives "5 " plus hours_ago;
   * a day or more gives the full date.
   */
  public String formatDate(final long epochSeconds) {
    final long epochMillis = epochSeconds * 1000;
    final long timediff = System.currentTimeMillis() - epochMillis;
    final long absTimeDiff = Math.abs(timediff);

    // if within two minutes from date return "just now"
    if (absTimeDiff <= 120000) {
      return justNow;

      // within two hours return number of minutes ago
    } else if (absTimeDiff > 120000 && absTimeDiff < 60 * 60 * 1000 * 2) {
      return TimeUnit.MILLISECONDS.toMinutes(absTimeDiff) + " " + minutesAgo;

      // within twenty four hours return number of hours ago
    } else if (absTimeDiff >= 60 * 60 * 1000 * 2 && absTimeDiff < 60 * 60 * 1000 * 24) {
      return TimeUnit.MILLISECONDS.toHours(absTimeDiff) + " " + hoursAgo;
    } else {
      return UiUtils.getFormattedDate(epochSeconds);
    }
  }
}
