/*
 * Retrofit GET endpoint that returns scan page settings as an RxJava Observable, sending the
 * platform type and page id as query parameters.
 */
package com.xiaomi.mitv.phone.assistant.scan;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ScanApi {
    @GET("backend/v1/settings/home/scan")
    Observable<NetResponse<ScanData>> getScanData(@Query("platformType") int platformType, @Query("pageId") int pageId);
}
