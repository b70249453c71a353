/*
 * Adapts VideoPlayerListener events to the VideoPlayingInfoManager. It logs each event, keeps
 * manager.videoReleased current, and posts the matching Notify task to the manager's handler, so
 * listeners are told on that thread. Stop, duration, video info and volume events only log or do
 * nothing.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

import com.evlerio.quasanix.common.video.Definition;
import com.evlerio.quasanix.phone.auth.VideoPlayerListener;

class PlayerEventListener implements VideoPlayerListener {
    final VideoPlayingInfoManager manager;

    PlayerEventListener(VideoPlayingInfoManager videoplayinginfomanager) {
        super();
        manager = videoplayinginfomanager;
    }

    @Override
    public void onStopped() {
        Log.i("VideoPlayingInfoManager", "onStopped");
    }

    @Override
    public void onReleased() {
        Log.i("VideoPlayingInfoManager", "onReleased");

        // The flag is set before posting, so it is already true when the listeners run onReleased.
        this.manager.videoReleased = true;

        this.manager.handler.post(new NotifyReleasedTask(this));
    }

    @Override
    public void onError(String s) {
        Log.e("VideoPlayingInfoManager", "onError, message: " + s);

        // An error counts as a release for videoReleased.
        this.manager.videoReleased = true;

        this.manager.handler.post(new NotifyErrorTask(this, s));
    }

    @Override
    public void onPlayToSuccess() {
        Log.i("VideoPlayingInfoManager", "onPlayToSuccess");

        // Cleared only here; release, error and disconnect set it back to true.
        this.manager.videoReleased = false;

        this.manager.handler.post(new NotifyPlayToSuccessTask(this));
        // Message 2 is queued after the success task, so on the same looper the listeners hear of
        // the success first.
        this.manager.handler.sendEmptyMessage(2);
    }

    @Override
    public void onPaused() {
        Log.i("VideoPlayingInfoManager", "onPaused");

        // The pause state itself is recorded inside the posted task, not here.
        this.manager.handler.post(new NotifyPausedTask(this));
    }

    @Override
    public void onStarted() {
        Log.i("VideoPlayingInfoManager", "onStarted");

        this.manager.handler.post(new NotifyStartedTask(this));
    }

    @Override
    public void onDisconnected() {
        // A disconnect marks the video released but notifies no listener.
        this.manager.videoReleased = true;
        Log.i("VideoPlayingInfoManager", "onDisconnected");
    }

    @Override
    public void onDurationUpdated(int i) {
        Log.i("VideoPlayingInfoManager", "onDurationUpdated, duration: " + i);
    }

    @Override
    public void onVideoInfoUpdated(Definition definition) {
    }

    @Override
    public void onVolumeUpdated(float f) {
        Log.i("VideoPlayingInfoManager", "onVolumeUpdated, fVolume: " + f);
    }
}
