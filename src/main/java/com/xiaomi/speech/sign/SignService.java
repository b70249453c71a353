/*
 * Retrofit GET for a token, passing the Base64 device id as the deviceId query and emitting the
 * wrapped response.
 */
package com.xiaomi.speech.sign;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.speech.bean.SignBean;

import io.reactivex.Observable;

public interface SignService {
    @GET("backend/v1/android/token")
    Observable<NetResponse<SignBean>> getSign(@Query("deviceId") String base64);
}
