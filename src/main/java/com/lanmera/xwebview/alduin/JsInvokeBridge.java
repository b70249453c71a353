package com.lanmera.xwebview.alduin;

import android.webkit.JavascriptInterface;

import app.util2.StringUtils;
import com.evlerio.quasanix.common.Logger;

/**
 * JavaScript 调用 Java 方法的桥梁
 */
public class JsInvokeBridge {

    private ModuleSignResolver resolver;

    public JsInvokeBridge(ModuleSignResolver resolver) {
        this.resolver = resolver;
    }

    @JavascriptInterface
    public String invokeMethod(String method) {
        Logger.info(method);
        if (StringUtils.isEmpty(method)) {
            // This early error return is not passed through encodeResult.
            return JsBridgeUtils.formatError(new NullPointerException("调用App方法时传入的方法信息参数为null"));
        }
        JsMethodParam param = method.startsWith("alduin://") ?
                JsBridgeUtils.parseUri(method) : JsBridgeUtils.parseJsonParam(method);
        return dispatchParam(param);
    }

    private String dispatchParam(JsMethodParam param) {
        String result;
        if (param == null) {
            result = JsBridgeUtils.formatError(
                    new IllegalArgumentException("Param Error: can not create JsMethodParam from json string"));
        } else {
            Logger.info(param.toString());
            String moduleSign = resolveSign(param.getModule());
            Logger.info("moduleSign: " + moduleSign);
            JsModule jsModule = JsBridgeManager.getModule(moduleSign);
            if (jsModule == null) {
                // Unlike the other results, this return skips encodeResult.
                return JsBridgeUtils.formatError(
                        new IllegalStateException("Null object Error: can not find Object by module name"));
            } else {
                try {
                    // The string concatenation turns a null or void result into the text null. Any
                    // exception, including reflective ones, becomes a formatted error.
                    result = "" + JsBridgeManager.invokeMethod(jsModule, param.getMethod(), param.getParam());
                } catch (Exception e) {
                    result = JsBridgeUtils.formatError(e);
                }
            }

            result = JsBridgeUtils.encodeResult(result);
        }
        return result;
    }

    private String resolveSign(String name) {
        return resolver.resolveModuleSign(name);
    }
}
