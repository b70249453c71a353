/*
 * Turns two network requests into LiveData of Resource for the UI to observe: the whole category
 * list, and one page of apps within a category. Each method builds an anonymous bound-resource
 * object. The object's onLoadFinished hook starts the ApiClient service call and routes the result
 * and error into the object's own consumers, and getResult hands back the LiveData. Each call
 * creates a new resource, so repeated calls fire separate requests.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.category;

import android.arch.lifecycle.LiveData;

import app.data2.ApiClient;
import app.data2.RemoteBoundResource;
import app.data2.Resource;
import app.repo.NetworkBoundResource;
import app.util2.ThreadPools;

import com.xiaomi.jetpack.mvvm.viewmodle.BaseViewModel;
import com.xiaomi.mitv.phone.assistant.appmarket.category.data.AppCategoryInfo;
import com.xiaomi.mitv.phone.assistant.appmarket.category.data.AppCategorybean;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.AppRecommendApi;

import io.reactivex.schedulers.Schedulers;

public class CategoryViewModle extends BaseViewModel {

    public LiveData<Resource<AppCategoryInfo>> loadAllCategories() {

        return new NetworkBoundResource<AppCategoryInfo, AppCategoryInfo>() {
            @Override
            protected void onLoadFinished() {
                // This request sets no schedulers, so under RxJava's default it runs and delivers
                // on the thread that subscribes, unless the service's observable chooses its own
                // scheduler.
                ApiClient.getInstance().getService(AppRecommendApi.class)
                        .loadAllAppCategory()
                        .subscribe(responseConsumer(), errorConsumer());
            }

        }.getResult();
    }

    /**
     * The service takes its arguments in the order page, categoryId, pageSize, which differs from
     * this method's parameter order. Any change to either signature must keep that mapping.
     */
    public LiveData<Resource<AppCategorybean>> loadCategoryApps(int categoryId, int pageSize, int page) {

        return new RemoteBoundResource<AppCategorybean, AppCategorybean>() {

            @Override
            protected void onLoadFinished() {
                ApiClient.getInstance().getService(AppRecommendApi.class)
                        .fetchAppInos(page, categoryId, pageSize)
                        .subscribeOn(Schedulers.from(ThreadPools.getIoExecutor()))
                        .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
                        .subscribe(getResponseConsumer(),getErrorConsumer());
            }

        }.getResult();
    }

}
