/*
 * Exposes two keyword searches as LiveData of Resource-wrapped SearchResponse, one calling
 * searchAppByKey and the other searchAppAtOtt on the SearchApi service. Each call builds a new
 * NetworkBoundResource whose onLoadFinished hook sends the request and routes the response and any
 * error into that resource's own consumers, so callers observe the returned LiveData.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search.model;

import android.arch.lifecycle.LiveData;

import com.xiaomi.jetpack.mvvm.viewmodle.BaseViewModel;
import com.xiaomi.mitv.phone.assistant.appmarket.search.data.SearchResponse;

import app.data2.ApiClient;
import app.data2.Resource;

import app.repo.NetworkBoundResource;

import app.search.api.SearchApi;

public class SearchOtherViewModel extends BaseViewModel {

    /**
     * Each call creates a separate resource and request, and keyword and type go to the API
     * unchanged.
     */
    public LiveData<Resource<SearchResponse>> searchByKey(final String keyword, final int type) {
        return new NetworkBoundResource<SearchResponse, SearchResponse>() {
            @Override
            protected void onLoadFinished() {
                ApiClient.getInstance().getService(SearchApi.class).searchAppByKey(keyword,type)
                        .subscribe(responseConsumer(), errorConsumer());
            }
        }.getResult();
    }

    public LiveData<Resource<SearchResponse>> searchAtOtt(final String keyword, final int type) {
        return new NetworkBoundResource<SearchResponse, SearchResponse>() {
            @Override
            protected void onLoadFinished() {
                ApiClient.getInstance().getService(SearchApi.class).searchAppAtOtt(keyword, type)
                        .subscribe(responseConsumer(), errorConsumer());
            }
        }.getResult();
    }
}
