/*
 * Retrofit interface for home-page data: a channel list filtered by tag, all blocks of a channel,
 * and one numbered page of a channel's blocks.
 */
package com.xiaomi.mitv.phone.assistant.homepage;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.beans.ChannelItem;
import com.xiaomi.mitv.phone.assistant.homepage.beans.PageSection;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeService {
    @POST("/backend/v1/home/channels")
    Observable<NetResponse<List<ChannelItem>>> getChannelList(@Query("tagId") int tagId);

    @POST("/backend/v1/home/blocks")
    Observable<NetResponse<List<BlockSection>>> getBlocks(@Query("id") int channelId);

    /**
     * Like the other two calls, the arguments go in the URL as query parameters, not in the POST
     * body.
     */
    @POST("/backend/v1/home/blockPage")
    Observable<NetResponse<PageSection>> getPageBlocks(@Query("id") int channelId, @Query("pageNum") int page);
}
