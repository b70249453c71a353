/*
 * Converts objects to and from JSON through one Gson-backed codec, created lazily on the first
 * call of either method.
 */
package com.ixvivex.remotecontrol;

import json.GsonCodec;
import json.JsonCodec;

public class JsonUtil {
    private static JsonCodec codec;

    private static void initCodec() {
        if (codec == null) {
            codec = new GsonCodec();
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        initCodec();
        return codec.fromJson(json, clazz);
    }

    public static String toJson(Object obj) {
        initCodec();
        return codec.toJson(obj);
    }
}
