/*
 * Process-wide single instance that hands out an RxJava stream of page blocks for a channel and
 * cursor, subscribed on the I/O pool and observed on the main executor. It remembers the last
 * channel and cursor it was asked for. A repeated request with the same pair gets the stored
 * observable back instead of a newly built one. The constructor builds a starting observable from
 * the default field values, and leaves it null when the service lookup yields null.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import com.xiaomi.mitv.phone.assistant.homepage.HomeService;

import app.data2.ApiClient;
import com.evlerio.quasanix.common.Logger;
import app.util2.ThreadPools;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DebounceProcessor {

    private static final DebounceProcessor instance = new DebounceProcessor();

    int channelId;

    int pageCursor;

    HomeService pageService;

    Observable pageBlocks;

    private DebounceProcessor() {
        pageService = ApiClient.getInstance().getService(HomeService.class);
        // channelId and pageCursor are still 0 here, so a first requestPageBlocks(0, 0) takes the
        // repeat branch and receives this observable, which has no debounce step.
        pageBlocks = pageService == null ? null : pageService.getPageBlocks(channelId, pageCursor)
                .subscribeOn(Schedulers.from(ThreadPools.getIoExecutor()))
                .observeOn(Schedulers.from(ThreadPools.getMainExecutor()));
    }

    public static DebounceProcessor getInstance() {
        return instance;
    }

    public Observable requestPageBlocks(final int cid, final int curPageCursor) {
        Logger.debug("DebounceProcessor", "cid=" + cid + ",curPageCursor=" + curPageCursor);

        // Same channel and cursor as the last request: reuse the previous observable
        if (channelId == cid && pageCursor == curPageCursor) {
            Logger.error("拦截getPageBlocks接口抖动一次");
        } else {
            channelId = cid;
            pageCursor = curPageCursor;
            // The fields are updated before the stream is built, so the next call with the same
            // pair counts as a repeat. debounce drops any item that another follows within 300 ms
            // and emits only the last of such a burst.
            pageBlocks = pageService.getPageBlocks(cid, curPageCursor)
                    .debounce(300L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.from(ThreadPools.getIoExecutor()))
                    .observeOn(Schedulers.from(ThreadPools.getMainExecutor()));
        }
        return pageBlocks;
    }

}
