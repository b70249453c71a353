package com.lanmera.xwebview;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 客户端调用网页：以 json 消息调用网页的 callbackH5
 */
public class JsInterface {

    protected ActivityControl mCallback;
    protected UrlLoader mUrlLoader;

    public JsInterface(ActivityControl callback, UrlLoader urlLoader) {
        mCallback = callback;
        mUrlLoader = urlLoader;
    }

    public void callJs(String method, String code, Map<String, String> params) {
        if (TextUtils.isEmpty(method) || mUrlLoader == null || mUrlLoader.isReleased()) {
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            message.put("code", code == null ? "" : code);
            message.put("param", params == null ? new JSONObject() : new JSONObject(params));
        } catch (JSONException e) {
            return;
        }
        String escaped = message.toString().replace("\\", "\\\\").replace("'", "\\'");
        mUrlLoader.loadUrl("javascript: callbackH5('" + escaped + "')");
    }

    /**
     * 通知网页用户按了回退键
     */
    public void handleBackPressed() {
        callJs("onBackPress", "0", null);
    }
}
