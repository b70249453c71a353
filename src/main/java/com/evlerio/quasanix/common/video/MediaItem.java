/*
 * Wraps one playable item, made of a MediaInfo, a list of Quality entries and a MediaStats, and
 * chooses the URL to play. resolveUrl prefers info.url; otherwise it looks for the entry whose
 * level equals the stored resolution, which is 4 after construction. If none matches, it
 * recomputes resolution as the highest level in the list and looks again. getBestResolution and
 * resolveUrl both overwrite the resolution field, so later lookups use the new value. The getters
 * return the live objects, so callers fill in the info and the list in place.
 */
package com.evlerio.quasanix.common.video;

import java.util.ArrayList;

import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

public class MediaItem {
    private String tag = "VMD";

    private MediaInfo info;
    private ArrayList<Quality> resolutions;
    private MediaStats stats;

    /**
     * Level that resolveUrl looks for; it starts at 4 and getBestResolution replaces it.
     */
    private byte resolution;
    private byte defaultResolution;

    private JSONObject extraJson;
    private JSONObject meta;

    public MediaItem(){
        this.tag = "VMD";
        this.info = new MediaInfo();
        this.resolutions = new ArrayList<Quality>();
        this.stats = new MediaStats();
        this.meta = null;

        this.resolution = 4;
        this.defaultResolution = 1;
        this.extraJson = null;
    }

    public MediaItem(MediaInfo info){
        this.tag = "VMD";
        this.info = new MediaInfo();
        this.resolutions = new ArrayList<Quality>();
        this.stats = new MediaStats();
        this.meta = null;

        this.resolution = 4;
        this.defaultResolution = 1;
        this.extraJson = null;
        // The given info replaces the fresh MediaInfo made above; if it is null, getLength,
        // getTitle and resolveUrl throw NullPointerException.
        this.info = info;
    }

    public byte getBestResolution(){
        // Starting at 1 means an empty list, or one whose levels are all below 1, yields 1; for
        // example, levels 2, 3, 1 yield 3.
        this.resolution = 1;
        for(int i = 0; i < this.resolutions.size(); i++){
            Quality quality = this.resolutions.get(i);
            if(this.resolution < quality.level){
                this.resolution = quality.level;
            }
        }
        Logger.d(tag, "resolution:" + this.resolution);
        return this.resolution;
    }

    /**
     * The whole list is scanned, so when several entries share a level the last one's URL wins;
     * the result is null when no level matches.
     */
    public String findUrl(byte targetResolution){
        String url = null;
        for(int i = 0; i < this.resolutions.size(); i++){
            Quality quality = this.resolutions.get(i);
            if(targetResolution == quality.level){
                targetResolution = quality.level;
                url = quality.url;
            }
        }
        return url;
    }

    public int getLength(){
        Logger.d(tag, "len:" + this.info.length);
        return this.info.length;
    }

    public String getTitle(){
        Logger.d(tag, "title:" + this.info.title);
        return this.info.title;
    }

    /* resolve url for play */
    public String resolveUrl(){
        String url = null;
        if(this.info.url != null){
            /* check if target video is already in info */
            url = this.info.url;
        } else if(this.resolutions.size() > 0){
            /* check if target video specified in resolutions */
            url = this.findUrl(this.resolution);
            // Example: resolution is 4 and the entries have levels 1 and 3; the first lookup
            // fails, getBestResolution sets 3, and the second lookup returns the URL of level 3.
            if(url == null){
                /* find target in resolutions */
                this.getBestResolution();
                /* do not check url validity here and assume it is valid */
                Logger.d(tag, "calc done");
                url = this.findUrl(this.resolution);
            }
        } else if (!this.stats.active) {
            Logger.log(tag, "no valid url");
        }
        Logger.e(tag, "url:" + url);
        return url;
    }

    public MediaInfo getInfo() {
        return info;
    }

    public ArrayList<Quality> getResolutions() {
        return resolutions;
    }

    public MediaStats getStats() {
        return stats;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }
}
