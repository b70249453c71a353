/*
 * Seeks the manager's player from a seek bar. When a drag starts, the seeking flag is set and
 * pending progress ticks are removed. Each move by the user becomes a player position. When the
 * drag ends, the flag is cleared, progress is refreshed and the loop restarts.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;
import android.widget.SeekBar;

import com.evlerio.quasanix.common.a_2;

class PlayingSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayingInfoManager manager;

    PlayingSeekListener(VideoPlayingInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        if (fromuser && this.manager.player != null) {
            long duration = this.manager.player.h();
            // Progress is treated as thousandths of the duration: progress 500 with duration
            // 7200000 gives 3600000, and the long arithmetic keeps that product from overflowing
            // int.
            long position = (((long) progress) * duration) / 1000;
            Log.i("VideoPlayingInfoManager", "seekbar onProgressChanged, progress:" + progress + " duration: " + duration + " newposition: " + position);
            try {
                Log.i("VideoPlayingInfoManager", "seek to : " + position);
                this.manager.player.c((int) position);
            } catch (a_2 e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.manager.seeking = true;
        this.manager.handler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        this.manager.seeking = false;
        this.manager.updateProgress();
        // Runs after seeking is cleared, so the restart message at the next step is allowed to
        // reschedule itself.
        this.manager.onSeekFinished();
        this.manager.handler.sendEmptyMessage(2);
    }
}
