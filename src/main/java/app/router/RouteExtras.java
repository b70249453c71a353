/*
 * Reads and writes the integer source-page extra on route extras and intents, and uses it to
 * decide whether a request should be routed.
 */
package app.router;

import router.core.NavigateRequest;
import router.core.RouteExtrasReader;

import android.content.Intent;

public class RouteExtras {

    /**
     * 为 true 时 {@link #shouldRoute} 总是返回 true
     */
    public static boolean alwaysIntercept = false;

    /**
     * from 代表是哪个页面跳转的, 从哪里跳转过来的
     * 选填参数
     * 如果不填， 默认就是 2
     */
    private static final String KEY_STAT_FROM = "com.lanmera.welvilio.from";


    public static int getFrom(RouteExtrasReader reader) {
        // A request without the extra counts as source 2.
        return getFromOrDefault(reader, 2);
    }

    /**
     * @param defaultFrom 自定义默认的来源参数
     */
    public static int getFromOrDefault(RouteExtrasReader reader, int defaultFrom) {
        return reader.getInt(KEY_STAT_FROM, defaultFrom);
    }

    /**
     * 复制到某个intent里
     */
    public static void copyFrom(Intent intent, RouteExtrasReader reader) {
        if (intent == null || reader == null) return;
        // Copies the value only when the reader holds it as an Integer; otherwise the intent is
        // left unchanged.
        Integer from = reader.getExtra(Integer.class, KEY_STAT_FROM);
        if (from != null) {
            putFrom(intent, from);
        }
    }

    public static void putFrom(Intent intent, int from) {
        if (intent == null) return;
        intent.putExtra(KEY_STAT_FROM, from);
    }

    /**
     * @return 是否进行流量拦截
     * intercept true  进行流量拦截
     */
    public static boolean shouldRoute(final NavigateRequest request, boolean intercept) {
        // Returns false only when alwaysIntercept and intercept are both false and the source is
        // 1. A request without the extra reads as 2, so it returns true.
        return RouteExtras.alwaysIntercept || intercept || getFrom(request.getExtras()) != 1;
    }

}
