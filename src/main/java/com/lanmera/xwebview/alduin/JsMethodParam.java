/*
 * Carries one parsed bridge call to the dispatcher: a module name, a method name and its string
 * parameters keyed by name. Both the JSON and URI parsers fill it.
 */
package com.lanmera.xwebview.alduin;

import java.util.HashMap;
import java.util.Map;

public class JsMethodParam {

    /**
     * app 内提供的 module 标示/名字
     */
    protected String module;

    /**
     * app 内 module 对应要调用的 方法名
     */
    protected String method;

    /**
     * 方法调用时传入的参数
     */
    protected Map<String, String> param;


    public String getModule() {
        return module;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }

    public void addParam(String key, String value) {
        // The map is created on the first addParam, so getParam stays null until a parameter is
        // added or setParam is called.
        if (param == null) {
            param = new HashMap<>(4);
        }
        param.put(key, value);
    }

    @Override
    public String toString() {
        return "JsMethodParam{" +
                "module='" + module + '\'' +
                ", method='" + method + '\'' +
                ", param=" + param +
                '}';
    }
}
