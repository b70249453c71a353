/*
 * Declares Retrofit GET endpoints returning RxJava Observables of NetResponse: one fetches a page
 * of apps filtered by ids, the other one app's detail by package name.
 */
package com.xiaomi.extend.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.xiaomi.extend.infos.AppDetailInfo;
import com.xiaomi.extend.infos.Apps;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

public interface AppService {

    @GET("backend/v1/app/filter")
    Observable<NetResponse<Apps>> fetchAppInos(@Query("page") int page, @Query("ids") int ids, @Query("size") int size);

    @GET("backend/v1/app/detail")
    Observable<NetResponse<AppDetailInfo>> fetchAppDetail(@Query("package") String packageName);

}
