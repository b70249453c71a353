/*
 * Loads the block list for the current channel in one request and shows it through the
 * AbsTopicView base. createRequest subscribes on the background pool and observes on the main
 * pool, so handleBlockResponse and onLoadError run on the main executor. A missing service, a null
 * response or null data is reported as a load error.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.homepage.HomeService;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;

import app.data2.ApiClient;
import app.util2.ThreadPools;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import com.evlerio.quasanix.common.Logger;

public class SubTopicView extends AbsTopicView {

    public SubTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected Disposable createRequest() {

        HomeService service = ApiClient.getInstance().getService(HomeService.class);
        if (service == null) {
            onLoadError(null);
            return null;
        }

        // Unlike the multi-page view there is no page cursor; the request takes only getCid(). The
        // returned Disposable is the subscription itself.
        return service.getBlocks(getCid())
                .subscribeOn(Schedulers.from(ThreadPools.backgroundExecutor()))
                .observeOn(Schedulers.from(ThreadPools.mainExecutor()))
                .subscribe(this::handleBlockResponse, this::onLoadError);
    }

    protected void handleBlockResponse(NetResponse<List<BlockSection>> result) {
        if (result == null || result.getData() == null) {
            onLoadError(null);
            return;
        }

        Logger.debug("ChannelPageView", "handleSuccess: " + result);

        // An empty list still goes to showData; only null data counts as an error.
        showData(convertBlocks(result.getData()));
    }
}
