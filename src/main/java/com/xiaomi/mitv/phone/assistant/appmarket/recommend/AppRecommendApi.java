package com.xiaomi.mitv.phone.assistant.appmarket.recommend;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.appmarket.category.data.AppCategoryInfo;
import com.xiaomi.mitv.phone.assistant.appmarket.category.data.AppCategorybean;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.infos.AppCategories;

import io.reactivex.Observable;

import rd.f_2;
import rd.t_2;

/**
 * Endpoints for the recommendation home page, the full tag list and per-tag app lists. Each
 * returns an Observable of a NetResponse wrapper.
 */
public interface AppRecommendApi {

    @f_2("backend/v1/app/home")
    Observable<NetResponse<AppCategories>> loadRecommendInfo();


    /**
     * 加载所有标签
     */
    @f_2("backend/v1/app/tag")
    Observable<NetResponse<AppCategoryInfo>> loadAllAppCategory();

    /**
     * 加载相应id的应用
     */
    @f_2("backend/v1/app/filter")
    Observable<NetResponse<AppCategorybean>> fetchAppInos(@t_2("page")int page,
                                                          @t_2("ids") int ids,
                                                          @t_2("size") int size);
}
