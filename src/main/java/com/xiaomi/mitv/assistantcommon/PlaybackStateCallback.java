package com.xiaomi.mitv.assistantcommon;

/**
 * Observers are held only through weak references, so a strong reference must be kept elsewhere to
 * keep receiving calls.
 */
public interface PlaybackStateCallback {

    public abstract void onError(String s);

    public abstract void onPausedChanged(boolean flag);

    public abstract void onPlaySuccess();

    public abstract void onPositionUpdated(int i, int j);

    public abstract void onProgressUpdated(int i);

    public abstract void onReleased();
}
