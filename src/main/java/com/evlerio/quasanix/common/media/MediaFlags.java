/*
 * Mutable per-item flags; MediaItem.getUrl reads active to decide whether a missing URL is logged.
 */
package com.evlerio.quasanix.common.media;

public final class MediaFlags {
    public boolean active;
    public int index;
    public long timestamp;
    public byte kind;

    public MediaFlags() {
        active = false;
        timestamp = 0;
        index = 0;
        kind = 0;
    }
}
