/*
 * Plain data record for one media entry, with public fields for ids, progress percentages, episode
 * and set counts, seconds, timestamps, names, category, poster url and a projectorSync flag.
 */
package com.xiaomi.mitv.phone.assistant.mine;

import com.ixvivex.feature.base.api.DataProtocol;

public class ItemData implements DataProtocol {

    public int source;
    public String date;
    public long mediaId;
    public long seconds;
    public long timeStamp;
    public long episodeNum;
    public double percent;
    public double moviePercent;
    public long setNow;
    public long setCount;
    public String mediaName;
    public String category;
    public String categoryKey;
    public String postUrl;
    public String deviceType;
    public boolean projectorSync;
    public long oldVerMediaId;

}
