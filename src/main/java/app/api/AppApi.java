package app.api;

import com.xiaomi.extend.infos.AppDetailInfo;
import com.xiaomi.extend.infos.Apps;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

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
    @GET("backend/v1/app/filter")
    Observable<NetResponse<Apps>> fetchAppInos(
            @Query("page") int page,
            @Query("ids") int ids,
            @Query("size") int size);

    /**
     * 获取指定应用的详细信息
     *
     * @param pkgName 应用包名
     * @return 返回特定应用的详细信息
     */
    @GET("backend/v1/app/detail")
    Observable<NetResponse<AppDetailInfo>> fetchAppDetail(@Query("package") String pkgName);

}
