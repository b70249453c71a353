/*
 * Plain holder for an item's descriptive fields; MediaItem reads its url before looking at
 * streams.
 */
package com.evlerio.quasanix.common.media;

public final class MediaInfo {
    public int length;
    public int startPosition;
    public String title;
    public String artist;
    public String url;
    public String id;
    public String thumbnailUrl;

    public MediaInfo() {
        // Length starts at -1 rather than 0; the string fields start null.
        length = -1;
        startPosition = 0;
    }
}
