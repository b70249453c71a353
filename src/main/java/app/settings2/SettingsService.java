/*
 * Retrofit endpoint declaration that fetches the settings payload as an RxJava Observable of
 * NetResponse.
 */
package app.settings2;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.settings.Settings;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface SettingsService {
    @GET("/backend/v1/settings")
    Observable<NetResponse<Settings>> getSetting();
}
