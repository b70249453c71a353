/*
 * Wraps one playable item, holding its info, its alternative streams and its flags, and decides
 * which URL to play. getUrl prefers the info's direct url, then a stream matching the selected
 * resolution, then the highest-resolution stream, keeping that choice in the resolution field for
 * later calls. Streams are added through getStreams, which returns the list itself.
 */
package com.evlerio.quasanix.common.media;

import java.util.ArrayList;

import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

public final class MediaItem {
    private String tag;
    private MediaInfo info;
    private ArrayList<StreamSource> streams;
    private MediaFlags flags;

    private byte resolution;
    private byte defaultResolution;

    private JSONObject extraJson;
    private JSONObject metaJson;

    public MediaItem() {
        tag = "VMD";
        info = new MediaInfo();
        streams = new ArrayList<StreamSource>();
        flags = new MediaFlags();

        // Code 4 is AUTO_SELECT in ResolutionMapper; unless a stream is tagged 4, the first getUrl
        // falls back to the highest resolution.
        resolution = 4;
        defaultResolution = 1;

        extraJson = null;
        metaJson = null;

    }
    public MediaItem(MediaInfo info) {
        // The default constructor runs first, so tag, streams and flags are set before info is
        // replaced.
        this();
        this.info = info;
    }
    public MediaItem(MediaInfo info, MediaFlags flags) {
        this();
        this.info = info;
        this.flags = flags;
    }

    /**
     * Returns the url of the last stream whose resolution equals the argument, or null when none
     * matches.
     */
    private String findUrl(byte resolution) {
        String url = null;
        for (int i = 0; i < streams.size(); i++) {
            StreamSource source = streams.get(i);
            if(resolution == source.resolution) {
                resolution = source.resolution;
                url = source.url;
            }
        }
        return url;
    }

    public final int getLength() {
        Logger.debug(tag, "len:" + info.length);
        return info.length;
    }
    public final String getTitle() {
        Logger.debug(tag, "title:" + info.title);
        return info.title;
    }
    /**
     * Uses the direct url if set; otherwise picks the stream of the selected
     * resolution, falling back to the highest available one.
     */
    public final String getUrl() {
        String url = null;
        if(null != info.url) {
            url = info.url;
        } else if(streams.size() > 0) {
            url = findUrl(resolution);
            if(null == url) {
                // The scan starts at 1, so streams tagged 0 or lower are never picked. For
                // example, streams tagged 1 and 3 give 3, and that value stays in the field for
                // later calls.
                resolution = 1;
                for (int i = 0; i < streams.size(); i++) {
                    StreamSource source = streams.get(i);
                    if(resolution < source.resolution) {
                        resolution = source.resolution;
                    }
                }
                Logger.debug(tag, "resolution:" + resolution);
                Logger.debug(tag, "calc done");
                url = findUrl(resolution);
            }
        } else {
            // With no direct url and no streams, the error is logged only when the item is not
            // active.
            if(!flags.active) {
                Logger.error(tag, "no valid url");
            }
        }
        Logger.verbose(tag, "url:" + url);
        return url;
    }

    public final MediaInfo getInfo() {
        return info;
    }
    public final ArrayList<StreamSource> getStreams() {
        return streams;
    }
    public final MediaFlags getFlags() {
        return flags;
    }
    public final JSONObject getExtraJson() {
        return extraJson;
    }
}
