package com.xiaomi.mitv.phone.assistant.mine.purchasehistory.api;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The signed-in user's orders: a window of them from start, at most count, of the given kind.
 */
public interface PurchaseApi {
    @GET("backend/v1/user/purchase/history")
    Observable<NetResponse<PurchaseBean>> getPurchaseHistory(@Query("start") int start,
                                                             @Query("count") int count,
                                                             @Query("type") int type);
}
