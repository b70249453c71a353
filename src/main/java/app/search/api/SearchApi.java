/*
 * Two Retrofit GET searches, both emitting NetResponse<SearchResponse>. The first has a leading
 * slash, so it resolves from the host root; the second resolves relative to the base URL and takes
 * page rather than pageno.
 */
package app.search.api;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.appmarket.search.data.SearchResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {
    // 应用搜索接口
    @GET("/backend/v1/app/search")
    Observable<NetResponse<SearchResponse>> searchAppAtOtt(@Query("keyword") String keyword,
                                                          @Query("pageno") int pageno);
    // 支持键词搜索第三方产品接口
    @GET("backend/v1/app/third/search")
    Observable<NetResponse<SearchResponse>> searchAppByKey(@Query("keyword") String keyword,
                                             @Query("page") int page);
}
