/*
 * Holds a string key and value in public, mutable fields.
 */
package com.xiaomi.extend.model;

public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String k, String v) {
        key = k;
        value = v;
    }
}
