/*
 * Retrofit interface with one GET call that loads device information as an RxJava Observable.
 */
package app.devicesapi;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.deviceconnect.remote.DevicesInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DeviceInfoApi {
    /**
     * Sends the device id as query parameter m and the device list as bList.
     */
    @GET("backend/v1/ott/getDeviceInfo")
    Observable<NetResponse<DevicesInfo>> fetchDevices(@Query("m") String deviceId,
                                                      @Query("bList") String deviceList);
}
