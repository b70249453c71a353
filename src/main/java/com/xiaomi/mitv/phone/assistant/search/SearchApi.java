package com.xiaomi.mitv.phone.assistant.search;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchResult;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchWord;

import io.reactivex.Observable;

import java.util.List;

import rd.o_2;
import rd.t_2;

/**
 * searchThink and search both pass the keyword under the same "searchword" annotation value.
 */
public interface SearchApi {

    @o_2("backend/v1/search/hotSearchMedias")
    Observable<NetResponse<List<SearchWord>>> getHotSearchWord();

    @o_2("backend/v1/search/searchThink")
    Observable<NetResponse<List<SearchWord>>> getSearchThink(@t_2("searchword") String keyword);

    @o_2("backend/v1/search/search")
    Observable<NetResponse<List<SearchResult>>> search(@t_2("searchword") String keyword);

}
