package com.xiaomi.extend.api;

import a.b.f;
import a.b.t;

import com.xiaomi.extend.infos.AppDetailInfo;
import com.xiaomi.extend.infos.Apps;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

/**
 * Endpoint contract for app lists and app detail, both wrapped in NetResponse.
 */
public interface AppService {

    /**
     * Query keys are page, ids and size, in that order.
     */
    @f(a = "backend/v1/app/filter")
    Observable<NetResponse<Apps>> fetchAppInos(@t(a = "page") int page, @t(a = "ids") int ids, @t(a = "size") int size);

    /**
     * The key sent is "package", carrying the package name.
     */
    @f(a = "backend/v1/app/detail")
    Observable<NetResponse<AppDetailInfo>> fetchAppDetail(@t(a = "package") String packageName);

}
