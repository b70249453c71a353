/*
 * Sets up deep-link routing with WelviLio by mapping tvast routes to activity class names and
 * installing the interceptor chain. It also provides helpers that build web routes and open
 * routes. openRoute drops links to the login-only pages in webTipMap while no user is logged in.
 */
package com.xiaomi.mitv.phone.assistant.app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lanmera.welvilio.android.WelviLio;
import com.xiaomi.mitv.phone.assistant.appmarket.AppMarketActivity;
import com.xiaomi.mitv.phone.assistant.appmarket.detail.AppDetailActivityV2;
import com.xiaomi.mitv.phone.assistant.appmarket.management.LocalAppActivity;
import com.xiaomi.mitv.phone.assistant.gamepad.GamePadActivity;
import com.xiaomi.mitv.phone.assistant.homepage.TopicActivity;
import com.xiaomi.mitv.phone.assistant.webview.TVAssistantWebViewActivity;
import com.xiaomi.mitv.phone.tvassistant.AppManageActivityV2;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;

import java.util.HashMap;
import java.util.Map;

public class RouteRegistry {

    /**
     * These keys go to WelviLio.init. Some are full tvast URIs and some are bare paths such as
     * "/gamepad".
     */
    private final static Map<String, String> routeMap = new HashMap<String, String>() {
        {
            put("tvast://tvast.com/mainpage", MainActivity.class.getName());
            put("tvast://tvast.com/subchanel", TopicActivity.class.getName());
            put("tvast://tvast.com/web", TVAssistantWebViewActivity.class.getName());
            put("/gamepad", GamePadActivity.class.getName());
            put("/app_market", AppMarketActivity.class.getName());
            put("tvast://tvast.com/app/local_app", LocalAppActivity.class.getName());
            put("tvast://tvast.com/app/tv_app", AppManageActivityV2.class.getName());
            put("tvast://tvast.com/app/app_detail", AppDetailActivityV2.class.getName());
        }
    };

    /**
     * 这些页面，不登录，不能访问
     */
    private static final HashMap<String, String> webTipMap = new HashMap<String, String>() {{
        // openRoute uses only the path of each key, such as /browsingHistory. The value is the tip
        // paired with that page.
        put("https://assistant.tv.mi.com/browsingHistory", "登录帐号后，才可查看观看记录！");
        put("https://assistant.tv.mi.com/juniorHistory", "登录帐号后，才可查看观看记录！");
        put("https://assistant.tv.mi.com/myCollect", "登录帐号后，才可查看我的收藏！");
    }};

    /**
     * 初始化Deeplink
     * @param app Application
     */
    public static void register(Context app) {
        WelviLio.init(app, "tvast", "tvast.com", routeMap);
        WelviLio.addInterceptor(new BrowsingHistoryInterceptor());
        WelviLio.addInterceptor(new PrivacyInterceptor());
        WelviLio.addInterceptor(new ToolInterceptor());
        WelviLio.addInterceptor(new DeviceFoundInterceptor());
        WelviLio.addInterceptor(new AppPageInterceptor());
        WelviLio.addInterceptor(new RequestLogInterceptor());
    }

    /**
     * 构建WebView跳转Uri
     *
     * @param url 页面链接
     * @return uri
     */
    public static String buildWebUrl(String url) {
        // BrowsingHistoryInterceptor builds its blocked set with this method, so its matches
        // depend on Router.buildWebRoute producing the same string that requests carry.
        return Router.buildWebRoute(url);
    }

    /**
     * 打开DeepLink页面
     *
     * @param context 上下文
     * @param url     路由地址
     */
    public static void openRoute(Context context, String url) {
        // A null or empty url opens nothing.
        if (TextUtils.isEmpty(url)) return;

        for(Map.Entry<String, String> entry : webTipMap.entrySet()) {
            if (!url.contains(Uri.parse(entry.getKey()).getPath())) {
                continue;
            }
            if (UserManager.getInstance().isLogin()) {
                continue;
            }
            return;
        }
        // Reached only when no listed path is in url or the user is logged in.
        WelviLio.open(context, url);
    }
}
