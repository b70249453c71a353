/*
 * One alternative stream of a MediaItem; getUrl selects streams by their resolution code.
 */
package com.evlerio.quasanix.common.media;

public final class StreamSource {
    public byte resolution;
    public String url;
    public String name;
    public String format;
    public short width;
    public short height;

    public StreamSource() {
        // A stream left at 0 is never chosen by MediaItem's highest-resolution fallback, which
        // starts its scan at 1.
        this.resolution = 0;
        this.url = null;
        this.name = null;
        this.format = null;
        this.width = 0;
        this.height = 0;
    }
}
