/*
 * Retrofit GET declaration that sends a packages query string and emits, through an RxJava
 * Observable, a NetResponse wrapping a list of AppPackageInfoBean.
 */
package app.appversion.api;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.tvassistant.api.AppPackageInfoBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppVersionApi {
    //检查版本更新
    @GET("backend/v1/app/versions")
    Observable<NetResponse<List<AppPackageInfoBean>>> loadAppPackageInfo(@Query("packages") String packages);
}
