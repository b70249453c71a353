/*
 * Exposes page-control calls to the web page: header style, toolbar, title, status bar, back-key
 * handling and refresh-on-resume, plus device queries such as the notch and status bar height.
 * Work that touches the UI is handed to the ActivityControl callback, and most of it is posted to
 * the main-thread handler. Each call returns a JSON string built by the parent helpers:
 * {"code":0,...} on success, or code 1 with a message when no callback has been set. Two maps hold
 * key/value parameters: mAppParams is filled once by initAppParams, and mH5Params is written by
 * the page through setAppParam.
 */
package com.ixvivex.feature.miwebview.jsinterface;

import com.lanmera.xwebview.HeaderStyle;
import com.lanmera.xwebview.ActivityControl;
import com.lanmera.xwebview.UrlLoader;
import com.lanmera.xwebview.XWebConfig;
import com.lanmera.xwebview.alduin.JsBridgeManager;

import java.util.HashMap;
import java.util.Map;

import app.util2.DeviceInfo;
import app.util2.ThreadPools;
import app.util2.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicJsModule<T extends ActivityControl, L extends UrlLoader> extends
        XgameAlduinModule<L> {

    private static final String TAG = "BasicJsModule";

    private static final String KEY_IS_NOTCH = "isNotch";
    private static final String KEY_STATUS_BAR_HEIGHT = "statusBarHeight";

    /**
     * A static cache shared by every instance. It is filled by the first call that has a callback
     * and gets a positive height; until then it stays at -1.
     */
    private static int sStatusBarHeight = -1;

    protected T mJsCallback;
    protected L mUrlLoader;

    /**
     * H5应用直接传到APP的参数
     */
    private Map<String, String> mH5Params;
    /**
     * app放置的参数
     */
    protected Map<String, String> mAppParams;

    public BasicJsModule() {
        // initAppParams is called from the constructor, so a subclass override runs before the
        // subclass's own field initializers have run.
        mAppParams = initAppParams();
    }

    public BasicJsModule(T jsCallback, L webView) {
        mJsCallback = jsCallback;
        mUrlLoader = webView;
        mAppParams = initAppParams();
    }

    /**
     * 设置背景
     */
    public String setHeaderStyle(String styleValue, String colorString, String guillotine) {
        int style = XWebConfig.parseStyle(styleValue);
        // Only the exact string "0" turns the shadow off; null, "" or any other value keeps it on.
        boolean havingSplashShadow = !"0".equals(guillotine);
        return setHeaderStyle(new HeaderStyle(style, colorString, havingSplashShadow));
    }

    /**
     * 设置顶部替代view的背景
     */
    public String setHeaderStyle(final HeaderStyle headerStyle) {
        if (mJsCallback != null) {
            // The style is applied later on the main thread, so the success JSON goes back before
            // the header has changed.
            mHandler.post(() -> {
                mJsCallback.setHeaderStyle(headerStyle);
            });
            return returnH5Ok("setHeaderStyle");
        }
        return generateReturnToH5JsonError("Js callback is null");
    }

    public String setToolbarVisible(String visibleFlag) {
        if (mJsCallback == null) {
            return generateReturnToH5JsonError(
                    "method: setToolbarVisible, " + "visible: " + visibleFlag + "Js callback is "
                            + "null");
        }
        // "0" is passed on as true
        final boolean hidden = "0".equals(visibleFlag);
        ThreadPools.runOnMainThread(() -> {
            mJsCallback.setToolBarStyle(hidden);
        });
        return returnH5Ok("setToolbarVisible");
    }

    public String setPageTitle(String title) {

        if (mJsCallback != null) {
            mHandler.post(() -> {
                mJsCallback.setPageTitle(title);
            });
            return returnH5Ok("setPageTitle, title: " + title);
        }
        return generateReturnToH5JsonError("method: setPageTitle, " + "title: " + title
                + "mJsCallback is null");
    }

    /**
     * 再次进入前台刷新页面
     *
     * @param flagStr 1--再次进入前台刷新页面，0--不刷新页面
     */
    public String setRefreshOnResume(String flagStr) {
        if (mJsCallback == null) {
            return generateReturnToH5JsonError("Js callback is null");
        }
        // Only "1" enables the refresh; "0", null or any other value disables it. The setter runs
        // on the calling thread, not through mHandler.
        boolean flag = "1".equals(flagStr);
        mJsCallback.setRefreshOnResume(flag);
        return returnH5Ok("setRefreshOnResume(" + flagStr + "),");
    }

    /**
     * 拦截按键
     *
     * @param flagStr 1--拦截，0--不拦截
     */
    public String setDelegateBackEvent(String flagStr) {
        if (mJsCallback != null) {
            boolean flag = "1".equals(flagStr);
            mJsCallback.setDelegateBackEvent(flag);
            return returnH5Ok("setDelegateBackEvent");
        }
        return generateReturnToH5JsonError("method: setDelegateBackEvent, " + "delegateBackEvent: "
                + flagStr + ",Js callback is null");
    }

    public String setFitSystemWindow(boolean fitSystemWindow) {
        if (mJsCallback == null) {
            return generateReturnToH5JsonError("method: setFitSystemWindow, " + "fitSystemWindow: "
                    + fitSystemWindow + "Js callback is null");
        }
        mHandler.post(() -> {
            mJsCallback.setFitSystemWindow(fitSystemWindow);
        });
        return returnH5Ok("setFitSystemWindow");
    }

    /**
     * 状态栏样式修改，true为黑色
     */
    public String statusBarLightMode(boolean fontDark) {
        if (mJsCallback == null) {
            return generateReturnToH5JsonError("method: statusBarLightMode, " + "fontDark: "
                    + fontDark + "Js callback is null");
        }
        mHandler.post(() -> {
            mJsCallback.setStatusBarDark(fontDark);
        });
        return returnH5Ok("statusBarLightMode");
    }

    public String onDispatchBackPress() {
        if (mJsCallback != null) {
            mJsCallback.notifyH5Back();
            return returnH5Ok("onDispatchBackPress");
        }
        return generateReturnToH5JsonError("method: onDispatchBackPress, " + "Js callback is null");
    }

    public String getAppParameter() {
        String appParams = "";
        try {
            appParams = getAppStatParamString();
        } catch (JSONException e) {
            generateReturnToH5JsonError(e.getMessage());
        }
        // The app parameters are embedded as a raw JSON object, e.g.
        // {"code":0,"msg":"","data":{"k":"v"}}. When there are no parameters the data field
        // becomes "".
        return generateReturnToH5Json(appParams);
    }

    public String getAppParam(String key) {
        if (mAppParams != null && mAppParams.size() > 0) {
            // A key that is absent gives a null value, which generateReturnH5Data turns into null,
            // so the data field comes back as "".
            return generateReturnToH5Json(key, mAppParams.get(key));
        }
        return generateReturnToH5JsonError("Js callback is null");
    }

    public String getH5Param(String key) {
        if (mH5Params != null && mH5Params.size() != 0) {
            // Returns the stored raw value, not JSON. It is null for an unknown key once the map
            // holds any entry, and "" when the map is empty or absent.
            return mH5Params.get(key);
        }
        return "";
    }

    public String setAppParam(String key, String value) {
        if (StringUtils.isEmptyOrNullString(key) || StringUtils.isEmptyOrNullString(value)) {
            return generateReturnToH5JsonError("key or value is invalid");
        }

        if (mH5Params == null) {
            // Created on first use only. The map has no locking, so concurrent setAppParam calls
            // on one module share it without synchronization.
            mH5Params = new HashMap<>(3);
        }

        // Repeating a key replaces the earlier value; getH5Param reads it back.
        mH5Params.put(key, value);
        return returnH5Ok("setAppParam");
    }

    public String getAppStatParamString() throws JSONException {
        // Returns "" rather than "{}" when there is nothing to send, which the response builder
        // then renders as an empty string.
        if (mAppParams == null || mAppParams.size() == 0) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> param : mAppParams.entrySet()) {
                jsonObject.put(param.getKey(), param.getValue());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            throw e;
        }
    }

    /**
     * 初始化应用统计参数
     */
    protected Map<String, String> initAppParams() {
        // Returns null here, which leaves getAppParam and getAppStatParamString on their empty
        // branches; subclasses supply the map by overriding this method.
        return null;
    }

    public T getJsCallback() {
        return mJsCallback;
    }

    public BasicJsModule setJsCallback(T jsCallback) {
        mJsCallback = jsCallback;
        return this;
    }

    public BasicJsModule setUrlLoader(L urlLoader) {
        mUrlLoader = urlLoader;
        return this;
    }

    public String isNotch() {
        if (DeviceInfo.hasNotch()) {
            return generateReturnToH5Json(KEY_IS_NOTCH, "1");
        } else {
            return generateReturnToH5Json(KEY_IS_NOTCH, "0");
        }
    }

    public String getStatusbarHeight() {

        // A cached height of 0 or less is never served. In that case the callback is asked again,
        // and a result of 0 is stored but not trusted on the next call.
        if (sStatusBarHeight > 0) {
            return generateReturnToH5Json(KEY_STATUS_BAR_HEIGHT, sStatusBarHeight + "");
        } else if (mJsCallback != null) {
            sStatusBarHeight = mJsCallback.getStatusBarHeight();
            return generateReturnToH5Json(KEY_STATUS_BAR_HEIGHT, sStatusBarHeight + "");
        } else {
            // With no cache and no callback the page gets "0", and nothing is cached.
            return generateReturnToH5Json(KEY_STATUS_BAR_HEIGHT, "0");
        }

    }

    /**
     * 拦截回退按键：交给h5处理
     */
    public void delegateBackPress() {
        // Sends {"method":"onBackPress","code":"0","param":{}} through the JsInvoker. If the page
        // has not reported ready yet, the message waits in its queue.
        invokeCallback("onBackPress", "0", null);
    }

    @Override
    public void release() {
        // Removes this module from JsBridgeManager. The URL loader is left untouched.
        JsBridgeManager.unregister(this);
    }
}
