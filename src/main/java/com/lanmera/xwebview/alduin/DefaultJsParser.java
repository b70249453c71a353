/*
 * Pulls a module name, a method name and a flat parameter map out of a JSON-like bridge string by
 * fixed character offsets, and returns null for empty input. The text needs quoted module, method
 * and param keys, with param holding a single-level object.
 */
package com.lanmera.xwebview.alduin;

import app.util2.StringUtils;

/**
 * 默认的 json 参数解析器
 */
public class DefaultJsParser implements JsParamParser {

    @Override
    public JsMethodParam parseJson(String param) {
        if (StringUtils.isEmpty(param)) {
            return null;
        }

        JsMethodParam methodParam = new JsMethodParam();
        int index = param.indexOf("module");
        // The +3 skips the closing quote, colon and opening quote after the key, and the -1 drops
        // the quote before the next comma; for {"module":"m",...} the key starts at 2, so the
        // value runs from 11 to 12, giving m.
        methodParam.module = param.substring(index + "module".length() + 3, param.indexOf(",", index) - 1);
        index = param.indexOf("method");
        methodParam.method = param.substring(index + "method".length() + 3, param.indexOf(",", index) - 1);
        index = param.indexOf("param");
        String p = param.substring(index + "param".length() + 3, param.indexOf("}", index));
        if (p != null && p.length() > 0) {
            // Splits only on commas followed by an even number of quotes, so a comma inside a
            // quoted value stays part of that value.
            String[] ps = p.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
            for (String pair : ps) {
                int i = pair.indexOf(":");
                if (i > 0 && i < pair.length()) {
                    String key = pair.substring(0, i);
                    String value = (i < (pair.length() - 1)) ? pair.substring(i + 1) : "";
                    methodParam.addParam(unquote(key), unquote(value));
                }
            }
        }

        return methodParam;
    }

    private static String unquote(String value) {
        return StringUtils.isEmpty(value) || "\"\"".equals(value) ? "" : (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) ? value.substring(1, value.length() - 1) : value;
    }
}
