package app.video.api;

import com.fenrerex.assistant.video.model.VideoInfo;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

import rd.f_2;
import rd.t_2;

/**
 * The result is wrapped in NetResponse and delivered through an RxJava Observable.
 */
public interface VideoApi {

    @f_2("backend/v1/media/detail")
    Observable<NetResponse<VideoInfo>> getVideoDetail(@t_2("mediaId") long mediaId);
}
