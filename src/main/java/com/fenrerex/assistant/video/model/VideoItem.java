package com.fenrerex.assistant.video.model;

import com.xiaomi.mitv.phone.assistant.search.bean.SearchResult;

/**
 * One video of a keyword query (FavorRequests.queryVideoList): the server's search item, with its
 * id, title and poster.
 */
public class VideoItem extends SearchResult.SearchVideoInfo {
}
