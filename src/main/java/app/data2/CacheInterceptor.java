/*
 * Application-level OkHttp interceptor that rewrites the cache policy of each outgoing request and
 * logs whether the cache took part in the reply.
 */
package app.data2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.evlerio.quasanix.common.Logger;

/**
 * @description 缓存拦截器
 */
public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger.logWithTag("HttpCacheInterceptor", "缓存拦截器开始");
        request = request.newBuilder().removeHeader("pragma").cacheControl(new CacheControl.Builder()
                .maxAge(3600, TimeUnit.SECONDS)
                .maxStale(3600, TimeUnit.SECONDS)
                .build()).build();
        Response originalResponse = chain.proceed(request);

        // cacheResponse is non-null when the cache supplied or validated this response, and null
        // when it came purely from the network.
        if (originalResponse.cacheResponse() != null) {
            Logger.logWithTag("HttpCacheInterceptor", "获取的缓存数据");
        } else {
            Logger.logWithTag("HttpCacheInterceptor", "获取的实时数据");
        }
        Logger.log("策略是：" + originalResponse.header("Cache-Control"));
        return originalResponse;
    }
}
