/*
 * Keeps up to capacity media details keyed by media id and evicts in insertion order once full.
 * keyOrder records the order in which ids were first added. get does not reorder it, and replacing
 * an existing id keeps that id's position, so eviction always drops the oldest first insertion.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.annotation.SuppressLint;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

class MediaDetailCache {             
    private int capacity;
    private Map<Long, MediaDetailInfo> mediaCache;
    private LinkedList<Long> keyOrder;

    @SuppressLint("UseSparseArrays")
    public MediaDetailCache(int cacheSize) {
        capacity = cacheSize;
        mediaCache = new HashMap<Long, MediaDetailInfo>();
        keyOrder = new LinkedList<Long>();
    }

    MediaDetailInfo get(Long mediaId) {
        return mediaCache.get(mediaId);
    }

    void put(Long mediaId, MediaDetailInfo detail) {
        // A capacity of zero or less stores nothing. Null details are ignored, so a null from get
        // can only mean the id is absent.
        if (capacity > 0) {
            if (detail != null) {
                if (mediaCache.containsKey(mediaId)) {
                    mediaCache.put(mediaId, detail);
                    return;
                }
                // Example with capacity 3: after ids 1, 2 and 3, putting 4 removes 1 from both the
                // list and the map, then adds 4.
                if (mediaCache.size() == capacity) {
                    Long head = keyOrder.remove();
                    mediaCache.remove(head);
                    Logger.debug(TAG, "cache media has full,now cache capacity is : " + mediaCache.size());
                }
                mediaCache.put(mediaId, detail);
                keyOrder.add(mediaId);
            }
        }
    }
    private static final String TAG = PosterManager.TAG;
}
