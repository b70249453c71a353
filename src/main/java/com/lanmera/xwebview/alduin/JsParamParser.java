package com.lanmera.xwebview.alduin;

/**
 * Js json 参数解析器
 */
public interface JsParamParser {

    /**
     * 把 String 格式的 json 数据解析出来
     *
     * @param json json 格式的字符串
     * @return 解析出来的 对象 {@link JsMethodParam}
     */
    JsMethodParam parseJson(String json);

}
