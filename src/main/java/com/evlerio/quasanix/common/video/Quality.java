/*
 * One playable variant of a media item: MediaItem compares level with its stored resolution and
 * returns the matching url. All fields start at zero or null.
 */
package com.evlerio.quasanix.common.video;

public class Quality {
    public byte level;
    public String url;
    public String format;
    public String name;

    public short width;
    public short height;

    public Quality() {
        this.level = 0;
        this.url = null;
        this.format = null;
        this.name = null;

        this.width = 0;
        this.height = 0;
    }
}
