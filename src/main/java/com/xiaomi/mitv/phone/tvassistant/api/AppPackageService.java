package com.xiaomi.mitv.phone.tvassistant.api;

import a.b.f;
import a.b.t;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * The packages argument is passed as a single string; the call emits a NetResponse wrapping a list
 * of AppPackageInfoBean.
 */
public interface AppPackageService {
    @f(a = "backend/v1/app/versions")
    Observable<NetResponse<List<AppPackageInfoBean>>> loadAppPackageInfo(@t(a = "packages") String packages);
}
