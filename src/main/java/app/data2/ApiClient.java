/*
 * Keeps one process-wide Retrofit setup: init builds an OkHttp client configuration once, and
 * getService hands out Retrofit service proxies cached per base URL and per interface. init must
 * run before getService, which otherwise throws IllegalStateException. init records the default
 * base URL, configures the shared OkHttpClient.Builder and registers the first Retrofit.
 * getService looks up or lazily creates the Retrofit for a base URL, reusing that same builder so
 * every base URL gets the same interceptors, cache and timeout. It then creates and memoizes the
 * proxy for the requested interface, under the instance lock.
 */
package app.data2;

import android.app.Application;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.evlerio.quasanix.common.Logger;

public class ApiClient {

    /**
     * Default base URL set by init; null means init has not run, which both getService overloads
     * check before anything else.
     */
    private String baseUrl;
    /**
     * Maps each base URL to its Retrofit and proxies; it is read and written only inside the
     * synchronized getService and init.
     */
    private Map<String, ServiceEntry> services = new HashMap<>(2);
    private boolean debug;
    /**
     * Configured in init and reused by getService to build a client for each new base URL, so all
     * clients share its settings.
     */
    private OkHttpClient.Builder builder;

    private ApiClient() {
    }

    /**
     * Lazy holder: INSTANCE is created when getInstance first touches this class, and class
     * initialization makes that happen exactly once.
     */
    private static class Holder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return Holder.INSTANCE;
    }

    /** The default base URL that init set, or null before init. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Shortcut for the default base URL; a null class gives null rather than an exception, but
     * only after the init check.
     */
    public <T> T getService(Class<T> serviceClass) {
        if (baseUrl == null) {
            throw new IllegalStateException("must init");
        }
        if (serviceClass == null) {
            return null;
        }
        return getService(baseUrl, serviceClass);
    }

    public synchronized <T> T getService(String baseUrl, Class<T> serviceClass) {
        if (this.baseUrl == null) {
            throw new IllegalStateException("must init");
        }
        if (serviceClass == null) {
            return null;
        }
        // A null or empty base URL falls back to the default, so getService(null, X) and
        // getService(X) share one entry.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = this.baseUrl;
        }
        // Example: after init with URL A, a request for URL B misses here and gets a new Retrofit
        // keyed by B. A second request for B with another interface takes the else branch and adds
        // that proxy to B's cache.
        ServiceEntry serviceEntry = services.get(baseUrl);
        if (serviceEntry == null) {
            serviceEntry = new ServiceEntry();
            serviceEntry.retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
            services.put(baseUrl, serviceEntry);

            T service = serviceEntry.retrofit.create(serviceClass);
            serviceEntry.serviceCache.put(serviceClass, service);
            return service;
        } else {
            if (serviceEntry.serviceCache.containsKey(serviceClass)) {
                // The cast holds because each value was created by retrofit.create with its own
                // key class.
                return (T) serviceEntry.serviceCache.get(serviceClass);
            } else {
                T service = serviceEntry.retrofit.create(serviceClass);
                serviceEntry.serviceCache.put(serviceClass, service);
                return service;
            }
        }
    }


    public synchronized void init(Application application, String baseUrl, boolean debug, List<Interceptor> interceptors) {
        // The system property "tvassistant.api.url" points the API at another server.
        baseUrl = System.getProperty("tvassistant.api.url", baseUrl);
        // A second init with the same effective URL does nothing, so the builder and interceptors
        // are not rebuilt. A different URL rebuilds the builder and changes the default, while
        // entries for earlier URLs keep their old clients.
        if (services.containsKey(baseUrl)) {
            return;
        }
        this.baseUrl = baseUrl;
        final ServiceEntry serviceEntry = new ServiceEntry();

        this.debug = debug;
        builder = new OkHttpClient.Builder();
        // CacheInterceptor is added first, so it runs before any caller interceptors appended
        // below. OfflineCacheInterceptor is a network interceptor and only sees requests that
        // actually reach the network.
        builder.addInterceptor(new CacheInterceptor());
        builder.addNetworkInterceptor(new OfflineCacheInterceptor());
        File file = new File(application.getCacheDir(), "tvAssistantCache");
        if (file.isDirectory()) {
            if (file.canWrite()) {
                Logger.log("file可用");
            } else {
                Logger.log("file不可用");
            }
        } else {
            Logger.log("file不可用");
        }
        // 100 * 1024 * 1024 = 104857600 bytes.
        final int maxSize = 100 * 1024 * 1024;//100M的缓存大小
        // The Cache is created whatever the directory checks above found; those checks only write
        // to the log.
        Cache cache = new Cache(file, maxSize);
        builder.cache(cache);

        if (debug) {
            // HttpLogger drops every line, so even at BODY level nothing is printed.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(loggingInterceptor);
        }
        builder.connectTimeout(5, TimeUnit.SECONDS);

        // A null list and null entries are skipped; the remaining interceptors run after
        // CacheInterceptor, in list order.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        serviceEntry.retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .baseUrl(baseUrl)
                .build();
        services.put(baseUrl, serviceEntry);
    }

    private class ServiceEntry {
        private Retrofit retrofit;
        private Map<Class, Object> serviceCache = new ConcurrentHashMap<>();
    }
}
