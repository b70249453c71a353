/*
 * Retrofit endpoint that fetches one media item's detail by its id, returned wrapped in
 * NetResponse through an RxJava Observable.
 */
package app.video.api;

import com.fenrerex.assistant.video.model.VideoInfo;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoApi {

    @GET("backend/v1/media/detail")
    Observable<NetResponse<VideoInfo>> getVideoDetail(@Query("mediaId") long mediaId);
}
