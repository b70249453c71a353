package app.data2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.evlerio.quasanix.common.Logger;

/**
 * @description 自定义拦截器
 */
public class OfflineCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Because this runs as a network interceptor, these rewritten headers are the ones
        // OkHttp's cache stores with the response.
        response = response.newBuilder().removeHeader("pragma").header("Cache-Control", "public, only-if-cached, max-stale=3600").build();
        //设置缓存失效时间
        Logger.logWithTag("NetCacheInterceptor", "拦截器处理结束");
        return response;
    }
}
