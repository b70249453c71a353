package builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.xiaomi.mitv.phone.tvassistant.udt.SocialRequest;
import com.xiaomi.mitv.social.transmit.udt.UdtClient;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import callback.OperationCallback;
import rpc.RemoteService;
import tv.TvStandIn;

/** The TV method calls (version, volume) that the topic client sends over its UDT channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvRequestTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Test
    public void versionAndVolumeCallsGetTheTvsAnswers() throws Exception {
        RemoteService<SocialRequest> service = new RequestBuilder(122344L, 10000).build(SocialRequest.class);
        UdtClient tv = new UdtClient(1026, "127.0.0.1", TvStandIn.RPC_PORT);
        try {
            Result version = new Result();
            service.getService().getVersion().send(tv, version);
            assertEquals(TvStandIn.VERSION, new JSONObject(version.await()).getInt("version"));

            Result set = new Result();
            service.getService().setVolume(23).execute(tv, set);
            set.await();
            Result get = new Result();
            service.getService().getVolume().send(tv, get);
            assertEquals(23, new JSONObject(get.await()).getInt("volum"));
            assertNotNull(TvStandIn.await("rpc setVolume[23]", 1000));
        } finally {
            service.close();
        }
    }

    @Test
    public void callsWithoutAReachableTvFail() throws Exception {
        RemoteService<SocialRequest> service = new RequestBuilder(122344L, 10000).build(SocialRequest.class);
        try {
            Result noTarget = new Result();
            service.getService().getVersion().executeDefault(noTarget);
            noTarget.await();
            assertEquals(21103, noTarget.code);

            Result refused = new Result();
            service.getService().getVersion().send(new UdtClient(1026, "127.0.0.1", 1), refused);
            refused.await();
            assertEquals(21103, refused.code);
        } finally {
            service.close();
        }
    }

    private static class Result implements OperationCallback {
        String data;
        int code;
        boolean done;

        @Override
        public void onSuccess(String data, byte[] raw) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            done = true;
        }

        String await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return data;
        }
    }
}
