/*
 * Public activity state, counters and flags for a media item, all zero or false at construction;
 * MediaItem.resolveUrl reads active.
 */
package com.evlerio.quasanix.common.video;

public class MediaStats {
    public boolean active;

    public long timestamp;
    public int count;
    public byte flags;

    public MediaStats(){
        active = false;
        timestamp = 0;
        count = 0;
        flags = 0;
    }
}
