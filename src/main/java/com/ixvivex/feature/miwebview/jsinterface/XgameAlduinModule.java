package com.ixvivex.feature.miwebview.jsinterface;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmera.xwebview.UrlLoader;
import com.lanmera.xwebview.XWebConfig;
import com.lanmera.xwebview.alduin.JsModule;
import com.lanmera.xwebview.alduin.JsBridgeManager;

import java.util.HashMap;
import java.util.Map;

import com.evlerio.quasanix.common.Logger;
import app.util2.StringUtils;

/**
 * Base for the JS bridge modules. It builds the JSON strings returned synchronously to the page,
 * in the form {"code":n,"msg":"...","data":...} with 0 for success and 1 for error. It forwards
 * asynchronous callbacks to a JsInvoker that must first be set with setJsInvoker, and it keeps a
 * main-thread Handler for subclasses that post UI work. mSign identifies the instance, and release
 * unregisters it from JsBridgeManager.
 */
public class XgameAlduinModule<L extends UrlLoader> implements JsModule {

    private static final String TAG = "BaseJsModule";

    protected JsInvoker<L> mJsInvoker;
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The instance's hash in hex, then "&" and the creation time in milliseconds, such as
     * "1a2b3c&1700000000000".
     */
    protected String mSign = Integer.toHexString(hashCode()) + "&" + System.currentTimeMillis();

    protected static final int ERROR_CODE_OK = 0;

    protected static final int FALSE = 0;
    protected static final int TRUE = 1;

    /**
     * Identical to generateReturnToH5Json(0, "", null).
     */
    protected static final String RETURN_H5_OK_STR = "{\"code\":0,\"msg\":\"\",\"data\":\"\"}";

    /**
     * 返回H5 code
     */
    protected static final int CODE_RETURN_H5_ERROR = 1;
    protected static final int CODE_RETURN_H5_OK = 0;

    public XgameAlduinModule() {
    }

    public String getModuleSign() {
        // Rebuilt only when a subclass has cleared the sign; otherwise the value set at
        // construction is kept.
        if (StringUtils.isEmptyOrNullString(mSign)) {
            mSign = Integer.toHexString(hashCode()) + "&" + System.currentTimeMillis();
        }
        return mSign;
    }

    protected String generateReturnH5Data(Map<String, String> keyVal) {
        if (keyVal == null || keyVal.size() == 0) {
            // Returns a quoted empty string, so it can still be inserted as a JSON value.
            return "\"\"";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (Map.Entry<String, String> entry : keyVal.entrySet()) {
            // Keys and values are written as they are, without escaping, so they must not contain
            // quotes or backslashes.
            sb.append("\"" + entry.getKey() + "\":\"");
            sb.append(entry.getValue());
            sb.append("\",");
        }
        // Removes the comma left after the last entry: {"a":"1", becomes {"a":"1"}.
        sb.deleteCharAt(sb.length() - 1);
        sb.append("}");
        return sb.toString();
    }

    protected String generateReturnH5Data(String key, String value) {
        if (StringUtils.isEmptyOrNullString(key) || StringUtils.isEmptyOrNullString(value)) {
            // A missing key or an empty value yields null, which generateReturnToH5Json renders as
            // "data":"".
            return null;
        }
        Map<String, String> keyVal = new HashMap<>(1);
        keyVal.put(key, value);
        return generateReturnH5Data(keyVal);
    }

    /**
     * 返回的json
     *
     * @param code 0是成功，否则失败
     * @param msg  获取信息失败时，msg有提示；默认为“”
     * @param data 返回的json，默认为""
     */
    protected String generateReturnToH5Json(int code, String msg, String data) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        sb.append("\"code\":" + code + ",");
        sb.append("\"msg\":\"" + msg + "\",");

        sb.append("\"data\":");
        if (StringUtils.isEmptyOrNullString(data)) {
            sb.append("\"\"");
        } else {
            // data is inserted raw, so it must already be valid JSON text such as an object or a
            // quoted string. For example ("isNotch","1") gives
            // {"code":0,"msg":"","data":{"isNotch":"1"}}.
            sb.append(data);
        }
        sb.append("}");
        return sb.toString();
    }

    protected String generateReturnToH5Json(String data) {
        String json = generateReturnToH5Json(CODE_RETURN_H5_OK, "", data);
        log(json);
        return json;
    }

    protected String generateReturnToH5Json(String key, String value) {
        String json = generateReturnToH5Json(CODE_RETURN_H5_OK, "", generateReturnH5Data(key,
                value));
        log(json);
        return json;
    }

    protected String generateReturnToH5JsonError(String msg) {
        log(msg);
        // The message is logged and then placed in msg without escaping.
        return generateReturnToH5Json(CODE_RETURN_H5_ERROR, msg, null);
    }

    public void log(String message) {
        if (XWebConfig.DEBUG) {
            Logger.d(TAG, message);
        }
    }

    protected String returnH5Ok(String method) {
        log("method: " + method + ", return: " + RETURN_H5_OK_STR);
        return RETURN_H5_OK_STR;
    }

    protected void invokeCallback(String method, String code, Map<String, String> param) {
        // Calls made before setJsInvoker are silently dropped instead of being queued.
        if (!TextUtils.isEmpty(method) && mJsInvoker != null) {
            mJsInvoker.invoke(method, code, param);
        }
    }

    public XgameAlduinModule setJsInvoker(JsInvoker<L> jsInvoker) {
        mJsInvoker = jsInvoker;
        return this;
    }

    @Override
    public void release() {
        JsBridgeManager.unregister(this);
    }

}
