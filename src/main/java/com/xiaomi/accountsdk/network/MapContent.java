/*
 * Wraps a map of named body values; getBodyValue and toString read the wrapped map directly, so a
 * null map makes lookups throw.
 */
package com.xiaomi.accountsdk.network;

import java.util.Map;

public class MapContent extends ResponseContent {
    private Map<String, Object> bodies;

    public MapContent(Map<String, Object> map) {
        this.bodies = map;
    }

    public Object getBodyValue(String key) {
        return this.bodies.get(key);
    }

    public String toString() {
        return "MapContent{bodies=" + this.bodies + '}';
    }
}
