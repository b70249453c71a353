package api;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;
import retrofit2.http.POST;

/**
 * Account service: the signed-in user's account deletion request.
 */
public interface UserApi {
    @POST("backend/v1/user/cancel")
    Observable<NetResponse> cancelUser();
}
