package app.data2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.homepage.HomeStandIn;

import io.reactivex.Observable;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.repo.SignatureInterceptor;
import retrofit2.http.POST;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    interface Channels {
        @POST("/backend/v1/home/channels")
        Observable<NetResponse<JSONArray>> list(@Query("tagId") int tagId);
    }

    @Test
    public void theUrlPropertyPointsTheProductionBaseUrlAtTheStandIn() throws Exception {
        HomeStandIn.url();
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "https://app.example/", false,
                Collections.singletonList(new SignatureInterceptor()));

        NetResponse<JSONArray> response = ApiClient.getInstance().getService(Channels.class).list(2).blockingFirst();

        assertEquals(200, response.getCode());
        assertEquals(101, response.getData().getJSONObject(0).getIntValue("channelId"));
    }
}
