/*
 * Sets the clock's text to the formatted current time, redraws it, and reposts the clock's tick
 * runnable for the next whole second of uptime; once the clock's stopped flag is set, nothing is
 * reposted.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.os.SystemClock;
import android.text.format.DateFormat;

class ClockTickRunnable implements Runnable {

    final NoSecDigitalClock clock;

    ClockTickRunnable(NoSecDigitalClock clock) {
        this.clock = clock;
    }

    @Override
    public void run() {
        if (clock.stopped) {
            return;
        }

        clock.calendar.setTimeInMillis(System.currentTimeMillis());
        clock.setText(DateFormat.format(clock.format, clock.calendar));
        clock.invalidate();

        final long now = SystemClock.uptimeMillis();
        // Rounds up to the next multiple of 1000 ms, e.g. now 12345 gives 12345 + 655 = 13000.
        final long next = now + (1000 - now % 1000);
        clock.handler.postAtTime(clock.tickRunnable, next);
    }
}
