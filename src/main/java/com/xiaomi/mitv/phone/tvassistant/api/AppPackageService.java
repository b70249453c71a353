/*
 * Retrofit endpoint that requests version info for the given packages string and emits a
 * NetResponse list through an RxJava Observable.
 */
package com.xiaomi.mitv.phone.tvassistant.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

import java.util.List;

public interface AppPackageService {
    @GET("backend/v1/app/versions")
    Observable<NetResponse<List<AppPackageInfoBean>>> loadAppPackageInfo(@Query("packages") String packages);
}
