/*
 * Listener for playback events: errors, pause changes, successful play, position and progress
 * updates, and release.
 */
package com.xiaomi.mitv.assistantcommon;

public interface PlaybackStateCallback {

    public abstract void onError(String message);

    public abstract void onPausedChanged(boolean paused);

    public abstract void onPlaySuccess();

    public abstract void onPositionUpdated(int position, int duration);

    public abstract void onProgressUpdated(int progress);

    public abstract void onReleased();
}
