/*
 * Declares the Retrofit GET call for the settings endpoint, returning the NetResponse-wrapped
 * Settings as an RxJava Observable.
 */
package com.xiaomi.mitv.phone.assistant.settings;

import retrofit2.http.GET;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

public interface SettingsApi {

    @GET("/backend/v1/settings")
    Observable<NetResponse<Settings>> getSetting();

}
