/*
 * Re-applies the clock's time format on each observed content change; the no-argument Handler ties
 * these callbacks to the looper of the thread that builds the observer.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.database.ContentObserver;
import android.os.Handler;

class ClockSettingsObserver extends ContentObserver {

    final NoSecDigitalClock clock;

    public ClockSettingsObserver(NoSecDigitalClock clock) {
        super(new Handler());

        this.clock = clock;
    }

    @Override
    public void onChange(boolean selfChange) {
        clock.updateFormat();
    }
}
