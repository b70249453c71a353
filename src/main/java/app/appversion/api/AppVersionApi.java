package app.appversion.api;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.tvassistant.api.AppPackageInfoBean;

import io.reactivex.Observable;

import java.util.List;

import rd.f_2;
import rd.t_2;

public interface AppVersionApi {
    //检查版本更新
    @f_2("backend/v1/app/versions")
    Observable<NetResponse<List<AppPackageInfoBean>>> loadAppPackageInfo(@t_2("packages") String packages);
}
