package app.search.api;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.appmarket.search.data.SearchResponse;

import io.reactivex.Observable;

import rd.f_2;
import rd.t_2;

public interface SearchApi {
    // 应用搜索接口
    @f_2("/backend/v1/app/search")
    Observable<NetResponse<SearchResponse>> searchAppAtOtt(@t_2("keyword") String keyword,
                                                          @t_2("pageno") int pageno);
    // 支持键词搜索第三方产品接口
    @f_2("backend/v1/app/third/search")
    Observable<NetResponse<SearchResponse>> searchAppByKey(@t_2("keyword") String keyword,
                                             @t_2("page") int page);
}
