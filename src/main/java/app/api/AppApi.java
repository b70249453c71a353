package app.api;

import com.xiaomi.extend.infos.AppDetailInfo;
import com.xiaomi.extend.infos.Apps;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

import rd.f_2;
import rd.t_2;

/**
 * 接口：应用数据
 */
public interface AppApi {

    /**
     * 分页获取筛选后的应用信息
     *
     * @param page 页数
     * @param ids  筛选 id
     * @param size 每页条目数
     */
    @f_2("backend/v1/app/filter")
    Observable<NetResponse<Apps>> fetchAppInos(
            @t_2("page") int page,
            @t_2("ids") int ids,
            @t_2("size") int size);

    /**
     * 获取指定应用的详细信息
     *
     * @param pkgName 应用包名
     * @return 返回特定应用的详细信息
     */
    @f_2("backend/v1/app/detail")
    Observable<NetResponse<AppDetailInfo>> fetchAppDetail(@t_2("package") String pkgName);

}
