/*
 * Delivers asynchronous callbacks from the app to the page. invoke packs a method name, an
 * optional result code and string parameters into a JSON text, and evaluateCallback runs it as a
 * javascript: URL calling callbackH5 on the main thread. Until setH5Ready is called, messages wait
 * in pendingCalls, with identical texts stored only once; flushPending later sends them in their
 * original order. h5Ready and pendingCalls are the state shared between the bridge threads and the
 * main thread.
 */
package com.ixvivex.feature.miwebview.jsinterface;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmera.xwebview.UrlLoader;
import com.lanmera.xwebview.XWebConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

/**
 *
 * 通用 的 js 执行类 ( 所有 UrlLoader 的callback 统一 )
 */
public class JsInvoker<L extends UrlLoader> {

    private L urlLoader;

    private volatile boolean h5Ready;

    private Handler handler = new Handler(Looper.getMainLooper());

    private volatile List<String> pendingCalls = new ArrayList<>();

    public JsInvoker(L urlLoader) {
        this.urlLoader = urlLoader;
    }

    private void evaluateOnMainThread(String message) {
        // loadUrl is always run on the main looper, whatever thread invoke was called from.
        handler.post(() -> evaluateCallback(message));
    }

    private void evaluateCallback(String message) {
        // escape so the message stays inside the single-quoted JS string literal
        String escaped = message == null ? null
                : message.replace("\\", "\\\\").replace("'", "\\'");
        String uri = "javascript: callbackH5('" + escaped + "')";
        if (XWebConfig.DEBUG) {
            Logger.d("XgameJsInvoker", uri);
        }

        // Callbacks that arrive after the loader has been released are dropped.
        if (!urlLoader.isReleased()) {
            urlLoader.loadUrl(uri);
        }
    }

    private void dispatchOrQueue(String message) {
        if (h5Ready) {
            evaluateOnMainThread(message);
        } else {
            // This check runs without the lock and only skips messages already queued; the
            // decision to queue is made again under the lock.
            if (pendingCalls.contains(message)) {
                return;
            }

            synchronized (this) {
                // The flag is read again because setH5Ready may have run between the first check
                // and taking the lock; the message is then posted directly instead of being
                // queued.
                if (h5Ready) {
                    evaluateOnMainThread(message);
                } else if (!pendingCalls.contains(message)) {
                    // Equal message texts are kept once, so two identical calls before the page is
                    // ready produce a single callback.
                    pendingCalls.add(message);
                }
            }
        }
    }

    private static String buildMessage(String method, String code, Map<String, String> param) {
        if (TextUtils.isEmpty(method)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", method);
            // An empty code leaves out the "code" key entirely, which the page treats as an
            // unknown result.
            if (!TextUtils.isEmpty(code)) {
                jsonObject.put("code", code);
            }
            if (param != null && param.size() > 0) {
                JSONObject result = new JSONObject();
                Iterator<String> iterate = param.keySet().iterator();
                while (iterate.hasNext()) {
                    String key = iterate.next();
                    result.put(key, param.get(key));
                }
                jsonObject.put("param", result);
            } else {
                // param is always present; with no parameters it is {}, e.g.
                // ("onBackPress","0",null) gives method onBackPress, code "0" and param {}.
                jsonObject.put("param", new JSONObject());
            }
            return jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 释放延迟调用
     */
    public synchronized void flushPending() {
        if (pendingCalls.size() > 0) {
            for (int i = 0; i < pendingCalls.size(); i++) {
                // Runs while holding the lock, so new messages from other threads wait until the
                // replay and the clear have finished.
                dispatchOrQueue(pendingCalls.get(i));
            }
            pendingCalls.clear();
        }
    }

    /**
     *
     * @param code
     * 0是成功，其他错误码编码以前端定义为准；当该参数为“”时，表示该回调请求结果不清楚，复用已有接口做回调时，按照该协议处理 ;默认为“”
     */
    public void invoke(String method, String code, Map<String, String> param) {
        if (urlLoader == null) {
            // A missing loader is a setup error and fails loudly, whereas an empty method is
            // quietly ignored.
            throw new RuntimeException("UrlLoader is null in XgameJsInvoker");
        }
        if (TextUtils.isEmpty(method)) {
            return;
        }
        dispatchOrQueue(buildMessage(method, code, param));
    }

    public void setH5Ready() {
        h5Ready = true;
    }

}
