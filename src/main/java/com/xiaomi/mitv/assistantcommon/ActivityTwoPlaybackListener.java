/*
 * Mirrors playback reports onto the activity's controls by reading its fields directly. Release
 * and error mark the control bar disconnected. A pause change or a successful play-to marks it
 * connected and sets the play/pause icon, and progress reports move the seek bar. The activity's
 * seek bar and control bar must exist before any report arrives.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

class ActivityTwoPlaybackListener implements PlaybackStateCallback {
    final VideoMilinkActivity2 activity;

    ActivityTwoPlaybackListener(VideoMilinkActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public final void onReleased() {
        Log.e(this.activity.tag, "onReleased");
        this.activity.getControlBar().setConnected(false);
    }

    @Override
    public final void onProgressUpdated(int progress) {
        Log.e(this.activity.tag, "onProgressChanged, progress: " + progress);
        this.activity.seekBar.setProgress(progress);
    }

    /**
     * Left empty, so position and duration reports change nothing on screen; the seek bar moves
     * only through onProgressUpdated.
     */
    @Override
    public final void onPositionUpdated(int position, int duration) {
    }

    @Override
    public final void onError(String reason) {
        Log.e(this.activity.tag, "message");
        this.activity.getControlBar().setConnected(false);
    }

    @Override
    public final void onPausedChanged(boolean pause) {
        Log.e(this.activity.tag, "onVideoPauseStartChanged, pause: " + pause);
        this.activity.getControlBar().setConnected(true);
        if (this.activity.playPauseButton != null) {
            // The icon shows the action a tap would take: the play image while paused, and the
            // pause image while playing.
            this.activity.playPauseButton
                .setImageResource(pause ? DrawableRes.control_bar_device_play :
                        DrawableRes.control_bar_device_pause);
        }
    }

    @Override
    public final void onPlayToSuccess() {
        Log.e(this.activity.tag, "onPlayToSuccess");
        this.activity.playPauseButton.setImageResource(DrawableRes.control_bar_device_pause);
        this.activity.getControlBar().setConnected(true);
    }
}
