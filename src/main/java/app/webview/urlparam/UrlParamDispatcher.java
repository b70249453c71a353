/*
 * Routes URL query parameters to handlers registered by key. Registration fills a static map, and
 * a later handler replaces an earlier one with the same key. dispatch parses the query of a
 * well-formed URL for a live activity and calls each matching handler with its raw, undecoded
 * value. Parameters without a handler are skipped.
 */
package app.webview.urlparam;

import android.util.ArrayMap;

import com.lanmera.xwebview.AbstractWebViewActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import app.util2.StringUtils;

public class UrlParamDispatcher {

    /**
     * key为url的参数的key，比如http://host.example?type=a1&sex=1，那么key有两个type,sex
     */
    static Map<String, UrlParamHandler> handlers;

    static {
        //自定义注册
        register(new ToolBarStyleParam());
        register(new StatusBarStyleParam());
        register(new DelegateBackEventParam());
        register(new PageTitleParam());
    }

    public static void register(UrlParamHandler handler) {
        if (handler != null) {
            // The map is created on the first registration, which is the static block's first
            // call.
            if (handlers == null) {
                handlers = new ArrayMap<>(5);
            }
            handlers.put(handler.getKey(), handler);
        }
    }

    private static String extractKey(String kv) {
        if (StringUtils.isEmptyOrNullString(kv)) {
            return null;
        }

        // Only the first "=" splits: "a=b=c" gives key "a", while "=b" or "flag" give a null key,
        // which no built-in handler matches.
        int index = kv.indexOf("=");
        if (index > 0) {
            return kv.substring(0, index);
        }

        return null;
    }

    private static String extractValue(String kv) {
        if (StringUtils.isEmptyOrNullString(kv)) {
            return null;
        }

        int index = kv.indexOf("=");
        // An empty value, as in "title=", becomes null rather than an empty string.
        if (index > 0 && index < kv.length() - 1) {
            return kv.substring(index + 1);
        }

        return null;
    }

    private static Map<String, String> parseQuery(String query) {
        if (StringUtils.isEmptyOrNullString(query)) {
            return null;
        }

        String[] kvs = query.split("&");
        if (kvs == null || kvs.length == 0) {
            return null;
        }

        Map<String, String> data = new ArrayMap<>();
        for (String kv : kvs) {
            // A repeated parameter keeps only its last value, so "pageTitle=A&pageTitle=B" passes
            // "B".
            data.put(extractKey(kv), extractValue(kv));
        }
        return data;
    }

    public static void dispatch(AbstractWebViewActivity activity, String url) {
        if (StringUtils.isEmptyOrNullString(url)) {
            return;
        }

        //url格式不对的
        if (!StringUtils.isUrl(url)) {
            return;
        }

        if (handlers == null || handlers.size() == 0) { //没人处理，不需要进行处理了
            return;
        }

        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            //1.没有打开页面
            //2.页面已经销毁
            return;
        }

        try {
            // getQuery returns the query string without decoding, or null when there is none,
            // which parseQuery turns into an early return.
            String query = new URL(url).getQuery();

            //query格式不对
            Map<String, String> queryKvs = parseQuery(query);
            if (queryKvs == null || queryKvs.size() == 0) {
                return;
            }

            Set<Map.Entry<String, String>> set = queryKvs.entrySet();
            for (Map.Entry<String, String> entry : set) {
                UrlParamHandler handler = handlers.get(entry.getKey());
                if (handler == null) {
                    continue;
                }
                //处理
                handler.handle(activity, entry.getValue());
            }
        } catch (MalformedURLException e) {
            //忽略 停止分发
        }

    }

}
