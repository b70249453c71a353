package app.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureInterceptorTest {

    @Test
    public void signsTheQueryWithTimestampAndTokenThenDropsTheToken() throws Exception {
        AtomicReference<Request> sent = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SignatureInterceptor())
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                })
                .build();

        client.newCall(new Request.Builder().url("http://127.0.0.1/backend/v1/home/channels?tagId=2").build()).execute();

        HttpUrl url = sent.get().url();
        assertEquals("2", url.queryParameter("tagId"));
        assertNull(url.queryParameter("token"));
        String timestamp = url.queryParameter("timestamp");
        assertNotNull(timestamp);
        // The signature covers the query as it was before the token was removed.
        assertEquals(SignatureInterceptor.hmacSha1("tagId=2&timestamp=" + timestamp + "&token=YOUR_API_TOKEN"),
                url.queryParameter("opaque"));
    }
}
