/*
 * Exposes the three SearchApi calls as LiveData of Resource lists. Each method builds a new
 * NetworkBoundResource and overrides onLoadFinished to run the request on the ThreadPools IO
 * executor and deliver the outcome on the main executor to the resource's response and error
 * consumers. It then returns that resource's result LiveData, so every call gets its own LiveData.
 */
package com.xiaomi.mitv.phone.assistant.search;

import android.arch.lifecycle.LiveData;

import com.xiaomi.jetpack.mvvm.viewmodle.BaseViewModel;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchResult;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchWord;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import app.data2.ApiClient;
import app.data2.Resource;
import app.repo.NetworkBoundResource;
import app.util2.ThreadPools;

public class SearchViewModel extends BaseViewModel {

    public LiveData<Resource<List<SearchWord>>> hotSearchWords() {
        return new NetworkBoundResource<List<SearchWord>, List<SearchWord>>() {
            @Override
            protected void onLoadFinished() {
                ApiClient.getInstance().getService(SearchApi.class).getHotSearchWord()
                        .subscribeOn(Schedulers.from(ThreadPools.getIoExecutor()))
                        .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
                        .subscribe(responseConsumer(), errorConsumer());
            }
        }.getResult();
    }

    /**
     * The key is captured by the anonymous resource, so each keyword needs a new call, and
     * observers must follow the LiveData from the latest call.
     */
    public LiveData<Resource<List<SearchWord>>> searchThink(String key) {
        return new NetworkBoundResource<List<SearchWord>, List<SearchWord>>() {
            @Override
            protected void onLoadFinished() {
                ApiClient.getInstance().getService(SearchApi.class).getSearchThink(key)
                        .subscribeOn(Schedulers.from(ThreadPools.getIoExecutor()))
                        .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
                        .subscribe(responseConsumer(), errorConsumer());
            }
        }.getResult();
    }

    public LiveData<Resource<List<SearchResult>>> search(String key) {
        return new NetworkBoundResource<List<SearchResult>, List<SearchResult>>() {
            @Override
            protected void onLoadFinished() {
                // The search request is sent with the captured keyword as its searchword query
                // parameter.
                ApiClient.getInstance().getService(SearchApi.class).search(key)
                        .subscribeOn(Schedulers.from(ThreadPools.getIoExecutor()))
                        .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
                        .subscribe(responseConsumer(), errorConsumer());
            }
        }.getResult();
    }

}
