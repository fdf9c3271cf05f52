/*
 * Counts down to a gig's close time, writing the remaining days, hours, minutes and seconds into a
 * TextView once per second and showing the review label when it ends. The TextView is held weakly,
 * so once it is gone the timer cancels itself on the next tick.
 */
package re.snapwi.ui.gig;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import re.snapwi.android.R;

public class GigTimer extends CountDownTimer {

    private WeakReference<TextView> displayer;

    /**
     * The duration is closeTimestamp * 1000 minus the current time; a close time 90 seconds ahead
     * gives 90000 ms.
     */
    public GigTimer(TextView displayer, long closeTimestamp) {
        // closeTimestamp is in seconds
        super(closeTimestamp * 1000 - System.currentTimeMillis(), 1000);
        this.displayer = new WeakReference<>(displayer);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each unit is subtracted before the next is taken, so each later field holds only the
        // remainder: 90061000 ms gives 1 day, 1 hour, 1 minute, 1 second.
        long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
        millisUntilFinished -= TimeUnit.DAYS.toMillis(days);

        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);

        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

        TextView tv = displayer.get();
        if (tv == null) {
            cancel();
            return;
        }
        tv.setText(String.format("%dD:%02dH:%02d:%02d", days, hours, minutes, seconds));
    }

    @Override
    public void onFinish() {
        TextView tv = displayer.get();
        if(tv != null) {
            tv.setText(R.string.review);
        }
    }
}
