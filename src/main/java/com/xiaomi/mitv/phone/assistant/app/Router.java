/*
 * Wraps the WelviLio routing library. registerInterceptors initializes it with the "tvast" scheme,
 * the host and routeTable, then adds six interceptors. route() applies two checks of its own
 * before handing off: a login check for certain history and collection pages, and a TV-auth check
 * for the remote-control route. Empty input and requests that fail a check return silently without
 * navigating.
 */
package com.xiaomi.mitv.phone.assistant.app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.mitv.phone.assistant.appmarket.AppMarketActivity;
import com.xiaomi.mitv.phone.assistant.appmarket.detail.AppDetailActivityV2;
import com.xiaomi.mitv.phone.assistant.appmarket.management.LocalAppActivity;
import com.xiaomi.mitv.phone.assistant.gamepad.GamePadActivity;
import com.xiaomi.mitv.phone.assistant.homepage.TopicActivity;
import com.xiaomi.mitv.phone.assistant.search.SearchPageActivityV2;
import com.xiaomi.mitv.phone.assistant.webview.TVAssistantWebViewActivity;
import com.xiaomi.mitv.phone.tvassistant.AppManageActivityV2;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;

import app.tvauth.TvAuthManager;
import app.welvilio.WelviLio;

import java.util.HashMap;
import java.util.Map;

public class Router {

    /**
     * Maps route URIs to activity class names for WelviLio.init; two entries are bare paths rather
     * than full URIs.
     */
    private static final Map<String, String> routeTable = new HashMap<String, String>() {{
        put("tvast://tvast.com/mainpage", MainActivity.class.getName());
        put("tvast://tvast.com/subchanel", TopicActivity.class.getName());
        put("tvast://tvast.com/web", TVAssistantWebViewActivity.class.getName());
        put("/gamepad", GamePadActivity.class.getName());
        put("/app_market", AppMarketActivity.class.getName());
        put("tvast://tvast.com/app/local_app", LocalAppActivity.class.getName());
        put("tvast://tvast.com/app/tv_app", AppManageActivityV2.class.getName());
        put("tvast://tvast.com/app/app_detail", AppDetailActivityV2.class.getName());
        put("tvast://tvast.com/search", SearchPageActivityV2.class.getName());
    }};


    /**
     * Only the paths of these keys are used by route(); the hint texts are not read in this class.
     */
    private static final HashMap<String, String> loginRequiredHints = new HashMap<String, String>() {{
        put("https://assistant.tv.mi.com/browsingHistory", "登录帐号后，才可查看观看记录！");
        put("https://assistant.tv.mi.com/juniorHistory", "登录帐号后，才可查看观看记录！");
        put("https://assistant.tv.mi.com/myCollect", "登录帐号后，才可查看我的收藏！");
    }};


    /**
     * Returns null for null or empty input. Uri.encode keeps ':' and '/' unencoded but encodes the
     * rest, so "x/y?q=1" becomes "x/y%3Fq%3D1" and survives as a single query parameter value.
     */
    public static String buildWebRoute(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return "tvast://tvast.com/web?com.lanmera.welvilio.activity.web_url=" + Uri.encode(url, ":/");
    }

    /**
     * Must be called before route(), since WelviLio.init supplies the scheme, host and table that
     * navigate depends on.
     */
    public static void registerInterceptors(Context context) {
        WelviLio.init(context, "tvast", "tvast.com", routeTable);
        WelviLio.addInterceptor(new LoginInterceptor());
        WelviLio.addInterceptor(new PrivacyInterceptor());
        WelviLio.addInterceptor(new ToolsInterceptor());
        WelviLio.addInterceptor(new DeviceFoundInterceptor());
        WelviLio.addInterceptor(new AppPageInterceptor());
        WelviLio.addInterceptor(new PushTrackInterceptor());
    }

    public static void route(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        /* 需要登录才可用 */
        for (Map.Entry<String, String> entry : loginRequiredHints.entrySet()) {

            Uri clickedUri = Uri.parse(entry.getKey());

            // This is a substring test on the path alone, such as "/myCollect", so a URI with any
            // scheme or host that contains the path needs login.
            if (uri.contains(clickedUri.getPath())) {
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
            }
        }

        // Only an exact match on the remote-control route is checked; when auth is enabled but not
        // completed, the auth flow starts instead of navigating.
        if ("tvast://tvast.com/remote_control".equals(uri)) {
            if (TvAuthManager.getInstance().isEnabled()
                    && !TvAuthManager.getInstance().isAuthed()) {
                TvAuthManager.getInstance().startAuth();
                return;
            }
        }

        WelviLio.navigate(context, uri);
    }

}
