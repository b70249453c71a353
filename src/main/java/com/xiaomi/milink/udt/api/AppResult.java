/*
 * Pairs a public integer code with a string of data.
 */
package com.xiaomi.milink.udt.api;

public final class AppResult {
    public int code;
    public String data;

    public AppResult(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
