/*
 * Declares the Retrofit endpoints for search: hot search words, suggestions for a typed keyword,
 * and full results. Each is a POST that sends the keyword in the URL query as "searchword" and
 * returns an RxJava Observable of a NetResponse wrapping a list.
 */
package com.xiaomi.mitv.phone.assistant.search;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchResult;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchWord;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchApi {

    @POST("backend/v1/search/hotSearchMedias")
    Observable<NetResponse<List<SearchWord>>> getHotSearchWord();

    @POST("backend/v1/search/searchThink")
    Observable<NetResponse<List<SearchWord>>> getSearchThink(@Query("searchword") String keyword);

    @POST("backend/v1/search/search")
    Observable<NetResponse<List<SearchResult>>> search(@Query("searchword") String keyword);

}
