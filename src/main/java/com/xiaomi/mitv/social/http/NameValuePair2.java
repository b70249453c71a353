/*
 * Holds a name and a value exactly as given, nulls included, and exposes them through the
 * NameValue getters, with no setters.
 */
package com.xiaomi.mitv.social.http;

public class NameValuePair2 implements NameValue {
    private String name;
    private String value;

    public NameValuePair2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
