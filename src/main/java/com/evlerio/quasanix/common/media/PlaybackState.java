/*
 * Tracks one item's playback status: position, duration, volume, resolution code and start/stop
 * flags. Setters store values as given, without range checks, and setters and getters log at debug
 * level.
 */
package com.evlerio.quasanix.common.media;

import com.evlerio.quasanix.common.Logger;

public final class PlaybackState {
    private String tag;

    private int position;
    private int duration;
    private byte volume;
    private byte resolution;

    private boolean started;
    private boolean stopped;

    public PlaybackState() {
        tag = "VCD";
        volume = 10;
        // Duration starts at -1 and volume at 10; position starts at 0 and both flags start false.
        duration = -1;
        position = 0;
        resolution = 0;
        started = false;
        stopped = false;

        // This overrides the 0 assigned above, so a new state reports resolution 1
        // (STANDARD_DEFINITION in ResolutionMapper).
        resolution = 1;
    }

    public final void setResolution(byte resolution) {
        Logger.debug(this.tag, "setResolution:" + resolution);
        this.resolution = resolution;
    }

    public final void setDuration(int duration) {
        Logger.debug(this.tag, "setDuration:" + duration);

        this.duration = duration;
    }

    public final void setPosition(int position) {
        Logger.debug(this.tag, "setPosition:" + position);
        this.position = position;
    }

    public final void setVolume(byte volume) {
        Logger.debug(this.tag, "setVolume:" + volume);
        this.volume = volume;
    }

    public final int getDuration() {
        Logger.debug(this.tag, "duration:" + duration);
        return this.duration;
    }

    public final int getPosition() {
        Logger.debug(this.tag, "position:" + position);
        return this.position;
    }

    public final byte getVolume() {
        Logger.debug(this.tag, "volume:" + volume);
        return this.volume;
    }

    public final byte getResolution() {
        Logger.debug(this.tag, "resolution:" + resolution);
        return resolution;
    }

    /**
     * Started and stopped are independent; setting one never clears the other.
     */
    public final void setStarted(boolean started) {
        this.started = started;
    }

    public final void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public final boolean isStarted() {
        return this.started;
    }

    public final boolean isStopped() {
        return this.stopped;
    }

    /**
     * True only while started is set and stopped is not. After setStarted(true) then
     * setStopped(true), it stays false until stopped is cleared.
     */
    public final boolean isPlaying() {
        return this.started && !this.stopped;
    }
}
