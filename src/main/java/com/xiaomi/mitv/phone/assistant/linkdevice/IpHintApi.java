/*
 * Retrofit interface that issues a GET to backend/v1/settings/connection with platformType as a
 * query parameter, returned as an Observable.
 */
package com.xiaomi.mitv.phone.assistant.linkdevice;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IpHintApi {


    @GET("backend/v1/settings/connection")
    Observable<NetResponse<IPHintData>> getIPHint(
            @Query("platformType") int platformType
    );

}
