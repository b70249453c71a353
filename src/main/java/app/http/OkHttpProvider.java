/*
 * Holds a single OkHttpClient, built once when the class loads, and returns that same instance
 * from every getClient call.
 */
package app.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpProvider {
    //只创建一次httpclient，供各处共享
    private static final OkHttpClient client = createClient();

    public static OkHttpClient getClient() {
        return client;
    }

    private static OkHttpClient createClient() {
        // Connecting may take up to 20 seconds and each read or write up to 15; OkHttp retries
        // failed connections on its own.
        OkHttpClient.Builder loginConnectTimeout = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        return loginConnectTimeout.build();
    }
}
