/*
 * Declares the Retrofit endpoints the app market uses to fetch the recommendation home layout, the
 * full list of app tags, and one page of apps filtered by a tag id, each wrapped in NetResponse
 * and delivered as an RxJava Observable.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.appmarket.category.data.AppCategoryInfo;
import com.xiaomi.mitv.phone.assistant.appmarket.category.data.AppCategorybean;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.infos.AppCategories;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppRecommendApi {

    @GET("backend/v1/app/home")
    Observable<NetResponse<AppCategories>> loadRecommendInfo();


    /**
     * 加载所有标签
     */
    @GET("backend/v1/app/tag")
    Observable<NetResponse<AppCategoryInfo>> loadAllAppCategory();

    /**
     * 加载相应id的应用
     */
    @GET("backend/v1/app/filter")
    Observable<NetResponse<AppCategorybean>> fetchAppInos(@Query("page")int page,
                                                          @Query("ids") int ids,
                                                          @Query("size") int size);
}
