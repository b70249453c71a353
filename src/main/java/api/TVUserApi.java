package api;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.login.model.TVAccounts;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Account service: the accounts known for a TV's signed-in user.
 */
public interface TVUserApi {

    @GET("tv/user/info")
    Observable<NetResponse<TVAccounts>> getTVUserInfo(@Query("openAppId") String openAppId);
}
