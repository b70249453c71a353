/*
 * Hands out the page-block request for a channel id and page cursor from one shared instance,
 * returning the same Observable while that pair repeats. A new pair replaces the remembered pair
 * and Observable with a fresh request that subscribes on the worker pool, delivers on the UI pool
 * and passes a result on only after 300 ms without a newer one.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import app.util2.ThreadPools;
import com.lanmera.xlog.XLog;
import com.xiaomi.jetpack.mvvm.modle.remote.ApiFactory;
import com.xiaomi.mitv.phone.assistant.homepage.HomeService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 分页请求去抖：相同的cid和页码复用上一次的请求，新的请求以300毫秒去抖
 */
public class BlockPrefetcher {

    //单例参数
    private static final BlockPrefetcher instance = new BlockPrefetcher();

    public static BlockPrefetcher getInstance() {
        return instance;
    }

    int cid;
    int curPageCursor;
    HomeService api = ApiFactory.getInstance().create(HomeService.class);
    Observable blocksObservable;

    /**
     * The remembered pair starts at 0 and 0, so a first call for those values gets this prebuilt
     * request, which has no debounce.
     */
    private BlockPrefetcher() {
        //第一次请求
        blocksObservable = api == null ? null : api.getPageBlocks(cid, curPageCursor)
                .subscribeOn(Schedulers.from(ThreadPools.getWorkerExecutor()))
                .observeOn(Schedulers.from(ThreadPools.getUiExecutor()));
    }

    public Observable getDebouncedPageBlocks(int cid, int curPageCursor) {
        XLog.logInfo("DebounceProcessor", "cid=" + cid + ",curPageCursor=" + curPageCursor);
        //检查本次请求是否重复上次请求
        if (this.cid != cid || this.curPageCursor != curPageCursor) {
            this.cid = cid;
            this.curPageCursor = curPageCursor;

            //第n次请求
            blocksObservable = api.getPageBlocks(cid, curPageCursor)
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.from(ThreadPools.getWorkerExecutor()))
                    .observeOn(Schedulers.from(ThreadPools.getUiExecutor()));

        } else {
            XLog.logInfo("拦截getPageBlocks接口抖动一次");
        }
        return blocksObservable;
    }

}
