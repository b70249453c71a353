/*
 * Adds further page-callable entry points on top of BasicJsModule. startPage navigates by path
 * only when the callback is an ActivityCallback whose activity passes ActivityChecker, and it
 * answers with the standard success JSON either way. release frees the URL loader when it is not
 * already released, and this replaces the JsBridgeManager unregistration done by the parent
 * classes. The login, tracking, signing and screen-casting methods return fixed values or do
 * nothing.
 */
package com.ixvivex.feature.miwebview.jsinterface;

import android.app.Activity;

import com.lanmera.xwebview.ActivityCallback;
import com.lanmera.xwebview.ActivityControl;
import com.lanmera.xwebview.UrlLoader;

import java.util.Map;

import app.utils.ActivityChecker;
import app.welvilio.WelviLio;

/**
 * h5 与 app 交互
 */
public class CommonJsModule<T extends ActivityControl, L extends UrlLoader> extends
        BasicJsModule<T, L> {

    public static final String ALDUIN_MODULE_COMMON = "common";

    private static final String KEY_SIGN = "sign";

    public CommonJsModule() {
        super();
    }

    public CommonJsModule(T jsCallback, L webView) {
        super(jsCallback, webView);
    }

    @Override
    protected Map<String, String> initAppParams() {
        return super.initAppParams();
    }

    @Override
    public void release() {
        // The isReleased check keeps release from running twice on the same loader when more than
        // one owner releases it.
        if (mUrlLoader != null && !mUrlLoader.isReleased()) {
            mUrlLoader.release();
        }
    }

    // =============== 以下是MI接口 =================================//

    private Activity getActivity() {
        // Any other ActivityControl gives null, which makes ActivityChecker reject it in
        // startPage.
        if (mJsCallback != null && mJsCallback instanceof ActivityCallback) {
            return ((ActivityCallback) mJsCallback).getActivity();
        }
        return null;
    }

    public boolean isLogin() {
        return false;
    }

    public void gotoLogin(String loginSource) {

    }

    public void trackPV(final String category, final String label, final String value) {

    }

    public void trackDiy(final String category, final String label, final String value) {
    }

    public void trackAction(final String category, final String action, final String label,
                            final String value, final String para1, final String para2,
                            final String para3, final String para4, final String para5,
                            final String para6) {
    }

    /**
     * 前端JS埋点上报
     */
    public String track(String jsStr, String updateStr) {
        return RETURN_H5_OK_STR;
    }

    public String signParams(String param) {
        return generateReturnToH5Json("signature", "null");
    }

    public String startPage(final String url) {
        if (ActivityChecker.isAvailable(getActivity())) {
            // The URL is handed to WelviLio as a navigation path. When no usable activity exists
            // the call is silently skipped, but the page still receives success.
            WelviLio.navigateByPath(url);
        }
        return RETURN_H5_OK_STR;
    }

    public void reloadChildCard() {
    }

    /**
     * 关闭投屏弹窗
     */
    public void closeMircastDialog() {
    }

    /**
     * 跳转到投屏设置界面
     */
    public void forwardMircastSetting() {
    }

    /**
     * h5记录用户是否选择了不再提醒投屏弹窗
     *
     * @param neverShow true表示不再显示弹窗，false表示不改变原来的选择
     */
    public void recordMircastShowConfig(boolean neverShow) {
    }
}
