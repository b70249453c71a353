package com.xiaomi.mitv.phone.assistant.settings;

import a.b.f;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

public interface SettingsApi {

    /**
     * Emits the server settings wrapped in NetResponse; SettingsManager treats missing data as
     * failure.
     */
    @f(a = "/backend/v1/settings")
    Observable<NetResponse<Settings>> getSetting();

}
