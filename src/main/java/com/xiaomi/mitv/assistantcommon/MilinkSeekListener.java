/*
 * Lets the user seek the linked player from a seek bar. When a drag starts, the seeking flag is
 * set and the activity's progress loop is stopped. Each move by the user is converted to a
 * position and sent to the player. When the drag ends, progress is refreshed and the loop
 * restarts.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;
import android.widget.SeekBar;

import com.evlerio.quasanix.common.a_2;

class MilinkSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoMilinkActivity activity;

    MilinkSeekListener(VideoMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        if (fromuser && this.activity.player != null) {
            long duration = this.activity.player.h();
            // Progress is taken as thousandths of the duration, so progress 250 with duration
            // 60000 gives 15000. The long multiply keeps progress times duration from overflowing
            // int.
            long newposition = (((long) progress) * duration) / 1000;
            Log.e(this.activity.tag, "seekbar onProgressChanged, progress:" + progress +
                    " duration: " + duration + " newposition: " + newposition);
            try {
                Log.e(this.activity.tag, "seek to : " + newposition);
                this.activity.player.c((int) newposition);
            } catch (a_2 e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        this.activity.seeking = true;
        this.activity.handler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        this.activity.seeking = false;
        this.activity.updateProgress();
        this.activity.onSeekFinished();
        // The seeking flag is cleared first; otherwise the handler would refuse to post the next
        // tick and the loop would stay stopped.
        this.activity.handler.sendEmptyMessage(2);
    }
}
