/*
 * Exposes two remote fetches as LiveData of Resource: one app's detail by id, and a page of app
 * listings. Each call builds a new RemoteBoundResource whose onLoadFinished hook runs the AppApi
 * request on the background executor and delivers results on the main executor to the resource's
 * response and error consumers. getResult returns the LiveData the caller observes.
 */
package com.xiaomi.extend.viewmodel;

import android.arch.lifecycle.LiveData;

import com.xiaomi.extend.infos.AppDetailInfo;
import com.xiaomi.extend.infos.Apps;
import com.xiaomi.jetpack.mvvm.viewmodle.BaseViewModel;

import app.api.AppApi;

import app.data2.ApiClient;
import app.data2.RemoteBoundResource;
import app.data2.Resource;

import app.util2.ThreadPools;

import io.reactivex.schedulers.Schedulers;

public class AppViewModel extends BaseViewModel {

    public LiveData<Resource<AppDetailInfo>> getAppDetail(final String appId) {
        return new RemoteBoundResource<AppDetailInfo, AppDetailInfo>() {
            @Override
            protected void onLoadFinished() {
                ApiClient.getInstance().getService(AppApi.class).fetchAppDetail(appId)
                        .subscribeOn(Schedulers.from(ThreadPools.backgroundExecutor()))
                        .observeOn(Schedulers.from(ThreadPools.mainExecutor()))
                        .subscribe(getResponseConsumer(), getErrorConsumer());
            }
        }.getResult();
    }

    /**
     * The argument order differs from the service call, since fetchAppInos takes page first, then
     * type, then pageSize.
     */
    public LiveData<Resource<Apps>> getAppList(final int type, final int pageSize, final int page) {
        return new RemoteBoundResource<Apps, Apps>() {
            @Override
            protected void onLoadFinished() {
                ApiClient.getInstance().getService(AppApi.class).fetchAppInos(page, type, pageSize)
                        .subscribeOn(Schedulers.from(ThreadPools.backgroundExecutor()))
                        .observeOn(Schedulers.from(ThreadPools.mainExecutor()))
                        .subscribe(getResponseConsumer(), getErrorConsumer());
            }
        }.getResult();
    }

}
