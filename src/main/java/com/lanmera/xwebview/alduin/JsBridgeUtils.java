/*
 * Keeps the parser and result handler that JsBridgeManager's init installs, and provides the
 * helpers used along a call. These helpers build signatures and argument arrays, convert strings
 * to parameter types, parse alduin URIs and wrap results and errors. parseJsonParam relies on init
 * having set the parser first.
 */
package com.lanmera.xwebview.alduin;

import android.net.Uri;

import app.util2.StringUtils;

import java.util.Map;

/**
 * Js 调用本地方法的工具类
 */
public class JsBridgeUtils {
    static JsParamParser parser;
    static JsResultHandler resultHandler;

    /**
     * 获得方法签名
     *
     * @return 方法签名
     */
    public static String buildMethodSign(String module, String method) {
        if (module == null || StringUtils.isEmpty(method) || StringUtils.isEmpty(module)) {
            throw new IllegalArgumentException("Method params is not valid");
        }

        // Must stay in the same format as MethodSignature.getSignature, or lookups will miss the
        // registered keys.
        return module + "$" + method;
    }

    /**
     * 构建目标方法参数类型数组及对应的值
     *
     * @param skeleton 目标方法信息
     * @param param    调用目标方法的参数
     * @return Arguments 目标方法参数类型数组及对应的参数值
     */
    public static MethodArguments buildArguments(MethodSignature skeleton, Map<String, String> param) {

        if (skeleton == null) {
            throw new IllegalArgumentException("method skeleton is null");
        }

        MethodArguments arguments = new MethodArguments();

        ParamDescriptor[] descriptors = skeleton.getParams();
        if (descriptors != null && descriptors.length > 0) {
            int len = descriptors.length;
            // Only the entry count is checked; extra keys are ignored, and a missing name gives a
            // null value for that parameter.
            if (param == null || param.size() < len) {
                throw new IllegalArgumentException("param's size error");
            }

            /*构建方法的参数类型数组*/
            Class[] paramClz = new Class[len];
            /*构建方法的参数数组*/
            Object[] paramValues = new Object[len];

            for (int i = 0; i < len; i++) {
                ParamDescriptor descriptor = descriptors[i];
                paramClz[i] = descriptor.getType();
                // With descriptor count:int and param {"count":"5"}, this yields the type
                // int.class and the value 5. With no descriptors, both arrays stay null.
                paramValues[i] = convertParam(paramClz[i], param.get(descriptor.getName()));
            }

            arguments.setParamTypes(paramClz);
            arguments.setParamValues(paramValues);
        }

        return arguments;
    }

    public static Object convertParam(Class clz, String param) {
        String value = param;
        if (clz != null) {
            if (clz == String.class) {
                /*String 类型*/
                return value;
            } else if (clz == Integer.class || clz == int.class) {
                /*integer 或者 int 类型*/
                return Integer.valueOf(value);
            } else if (clz == Short.class || clz == short.class) {
                /*short 类型*/
                return Short.valueOf(value);
            } else if (clz == Long.class || clz == long.class) {
                /*Long 类型*/
                return Long.valueOf(value);
            } else if (clz == Float.class || clz == float.class) {
                /*Float 类型*/
                return Float.valueOf(value);
            } else if (clz == Double.class || clz == double.class) {
                /*Double 类型*/
                return Double.valueOf(value);
            } else if (clz == Byte.class || clz == byte.class) {
                /*Byte 类型*/
                return Byte.valueOf(value);
            } else if (clz == Boolean.class || clz == boolean.class) {
                /*Boolean 或 boolean 类型*/
                return JsBridgeUtils.parseBoolean(value);
            }
        }
        return null;
    }

    public static boolean parseBoolean(String value) {
        // Case-insensitive: TRUE and 1 give true; every other string gives false.
        return "true".equals(value.toLowerCase()) || "1".equals(value.toLowerCase());
    }

    public static JsMethodParam parseJsonParam(String param) {
        return parser.parseJson(param);
    }

    public static JsMethodParam parseUri(String param) {
        Uri uri = Uri.parse(param);
        if (uri == null) {
            return null;
        }
        JsMethodParam methodParam = new JsMethodParam();
        methodParam.setModule(uri.getHost());

        if (!StringUtils.isEmpty(uri.getPath())) {
            methodParam.setMethod(uri.getPath().substring(1));
        }

        methodParam.setParam(StringUtils.parseQuery(uri.getQuery()));
        return methodParam;
    }

    public static String encodeResult(String result) {
        if (resultHandler != null) {
            return resultHandler.encodeResult(result);
        }
        return result;
    }

    public static String decodeResult(String result) {
        if (resultHandler != null) {
            return resultHandler.decodeResult(result);
        }
        return result;
    }

    public static String formatError(Exception exception) {
        if (resultHandler != null) {
            return resultHandler.formatError(exception);
        }
        // With no handler, the raw exception message is returned, which may be null.
        return exception.getMessage();
    }

    public static Class findClass(String clz) throws ClassNotFoundException {
        if ("int".equals(clz)) {
            return int.class;
        } else if ("short".equals(clz)) {
            return short.class;
        } else if ("long".equals(clz)) {
            return long.class;
        } else if ("float".equals(clz)) {
            return float.class;
        } else if ("double".equals(clz)) {
            return double.class;
        } else if ("boolean".equals(clz)) {
            return boolean.class;
        } else if ("byte".equals(clz)) {
            return byte.class;
        }

        // Names other than the seven primitives must be fully qualified for Class.forName, such as
        // java.lang.String.
        return Class.forName(clz);
    }
}
