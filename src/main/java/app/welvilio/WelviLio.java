/*
 * Static routing facade. init runs once on the main thread, reposting itself there if called
 * elsewhere. It builds the base URL, invokes the generated WelviLioInit.init reflectively, merges
 * page mappings, creates a RouterCore over the mapping table and adds a DebounceInterceptor.
 * Navigation wraps a path or URI in a RouteExtrasReader and hands a NavigateRequest to that
 * router, so addInterceptor and navigation need init to have run.
 */
package app.welvilio;

import router.core.NavigateRequest;
import router.core.RouteExtrasReader;
import router.core.RouteInterceptor;
import router.core.RouterCore;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.router.ActivityRouteUtil;

import app.utils.DeviceUtil;

import com.lanmera.generated.WelviLioInit;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import router.handler.DebounceInterceptor;

public class WelviLio {

    /**
     * volatile so that checks on other threads see the flag once main-thread init sets it.
     */
    private static volatile boolean initialized = false;

    /**
     * Route path to activity class name; created on first use by registerPages, addPage or init.
     */
    private static Map<String, String> pageMappings = null;
    private static Context appContext;
    private static RouterCore router;
    private static String scheme;
    private static String host;
    private static String baseUrl;

    /**
     * 注册默认拦截器
     */
    private static void registerDefaultInterceptors() {
        router.addInterceptor(new DebounceInterceptor());
    }

    /**
     * Throws once initialized. Keeps only entries whose value names an Activity class, and skips
     * empty values. Example: {"/a": an activity class, "/b": ""} keeps only "/a". An unknown class
     * throws, and entries already copied stay.
     */
    public static void registerPages(Map<String, String> pageMappings) {
        if (initialized) {
            throw new IllegalStateException("Please add page mapping before welvilio init!");
        }
        if (pageMappings != null && pageMappings.size() != 0) {
            if (null == WelviLio.pageMappings) {
                WelviLio.pageMappings = new HashMap<>(8);
            }
            try {
                for (Map.Entry<String, String> entry : pageMappings.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getValue()) && ActivityRouteUtil.isActivityClass(Class.forName(entry.getValue()))) {
                        WelviLio.pageMappings.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class is not found!");
            }
        }
    }

    public static void addInterceptor(RouteInterceptor routeInterceptor) {
        router.addInterceptor(routeInterceptor);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * A second call returns at once. If the reflective call fails, a RuntimeException is thrown
     * and initialized stays false.
     */
    public static void init(Context context, String scheme, String host, Map<String, String> pageMappings) {
        if (initialized) {
            return;
        }
        if (DeviceUtil.isMainThread()) {
            WelviLio.appContext = context;
            WelviLio.scheme = scheme;
            WelviLio.host = host;
            WelviLio.baseUrl = WelviLio.scheme + "://" + WelviLio.host;
            if (WelviLio.pageMappings == null) {
                WelviLio.pageMappings = new HashMap<>(8);
            }
            try {
                Method method = WelviLioInit.class.getMethod("init");
                method.invoke(null);
            } catch (Exception e) {
                throw new RuntimeException("init welvilio Error");
            }
            // Must come before initialized is set, since registerPages throws afterward.
            registerPages(pageMappings);
            router = new RouterCore(WelviLio.pageMappings);
            registerDefaultInterceptors();
            initialized = true;
        } else {
            // Off the main thread this only posts the work and returns, so the router is not ready
            // yet when init returns.
            new Handler(Looper.getMainLooper()).post(() -> WelviLio.initDeferred(context, scheme, host, pageMappings));
        }
    }

    private static void initDeferred(Context ctx, String scheme, String host, Map pms) {
        init(ctx, scheme, host, pms);
    }

    public static String buildUrl(String url) {
        return WelviLio.baseUrl + url;
    }

    /**
     * Ignores an empty path or class name. Unlike registerPages, it does not check for an Activity
     * class and is still allowed after init.
     */
    public static void addPage(String path, String className) {

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(className)) {
            return;
        }
        if (null == pageMappings) {
            pageMappings = new HashMap<>(8);
        }
        pageMappings.put(path, className);
    }

    public static void navigate(Context context, String path) {
        navigateWithRequest(context, path, null, null);
    }

    /**
     * Unless extras are given, they are read from the path when it is non-empty, and from the URI
     * otherwise.
     */
    private static void navigateWithRequest(Context context, String path, Uri uri, RouteExtrasReader extrasProvider) {
        if (extrasProvider == null) {
            if (TextUtils.isEmpty(path)) {
                extrasProvider = new RouteExtrasReader(uri);
            } else {
                extrasProvider = new RouteExtrasReader(path);
            }
        }
        NavigateRequest request = new NavigateRequest(context, extrasProvider);
        router.navigate(request);
    }

    /**
     * Uses the context saved by init.
     */
    public static void navigateByPath(String path) {
        navigate(appContext, path);
    }
}
