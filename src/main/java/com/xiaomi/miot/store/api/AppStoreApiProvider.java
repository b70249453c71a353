package com.xiaomi.miot.store.api;

import android.app.Activity;
import android.webkit.WebView;

import java.util.Map;

/**
 * Hooks the host app supplies to the store module. onInitial hands over the AppStoreApiManager, so
 * nothing that needs it should run before that call. shouldOpenUrl returns a String rather than a
 * flag, so callers must agree on what each returned value means. getServiceToken takes a clientId,
 * so one provider may be asked for tokens for several clients.
 */
public interface AppStoreApiProvider {
    /**
     * 初始化一些必要的参数或环境
     *
     * @param apiManager 回调主类接口
     */
    void onInitial(AppStoreApiManager apiManager);

    /**
     * 如果当前app是在系统账号服务下，返回true, 否则返回false
     *
     * @return 是否运行在系统账号下
     */
    boolean isSystemAccount();

    /**
     * @return appKey
     */
    String registerAppKey();

    /**
     * 返回上一页面
     *
     * @param activity 当前页面
     * @param url      url
     */
    void navigateBack(Activity activity, String url);

    /**
     * 用于控制使用activity还是fragment的方式打开新页面
     */
    boolean useFragment();

    /**
     * 用于控制openUrl的时候，链接是否直接打开
     */
    String shouldOpenUrl(String url, String referer);

    /**
     * @return 页面生命周期回调
     */
    IActivityLifeCycle newActivityLifeCycle();


    /**
     * 打开url
     *
     * @param url   要打开的url
     * @param title 标题
     */
    void openUrl(String url, String title);

    /**
     * 当web分享的时候会调用此接口
     *
     * @param activity 当前页面
     * @param coupon   分享内容
     */
    void share(Activity activity, String coupon);

    /**
     * 当发生异常时会调用此接口
     */
    void handleException(Throwable e);

    /**
     * @return 商城是否调试环境
     */
    boolean isDebug();

    /**
     * @return 获取商城相关的公共参数
     */
    Map<String, Object> getAppInfoParams();

    /**
     * @return 当前用户uid
     */
    String getUserId();

    /**
     * @return serviceToken
     */
    String getServiceToken(String clientId);

    /**
     * 打开登录页面
     *
     * @param activity 当前activity
     */
    void openLoginPage(Activity activity);

    /**
     * @return UserAgent
     */
    String getUserAgent();

    /**
     * WebView收到登录请求时调用
     */
    void onReceivedLoginRequest(WebView webView, String url, String miuid, String userAgent);

    /**
     * React context初始化完成时调用
     */
    void onReactContextInitialed();

    /**
     * @return 是否启用商城
     */
    boolean enableStore();
}
