/*
 * Retrofit interface with one GET call that emits the child info, wrapped in NetResponse, as an
 * Observable.
 */
package com.xiaomi.mitv.phone.assistant.homepage;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.homepage.beans.ChildInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ChildInfoService {
    @GET("/backend/v1/child/info")
    Observable<NetResponse<ChildInfo>> getChildInfo();
}
