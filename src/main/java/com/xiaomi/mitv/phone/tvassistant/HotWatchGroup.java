/*
 * Holds one row's MediaInfo list for HotWatchAdapter, which shows at most the first three entries.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.info.MediaInfo;

import java.util.List;

class HotWatchGroup {

    private List<MediaInfo> hotItems;

    public List<MediaInfo> getHotItems() {
        return hotItems;
    }

    public void setHotItems(List<MediaInfo> items) {
        this.hotItems = items;
    }
}
