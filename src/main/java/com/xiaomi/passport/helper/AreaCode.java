package com.xiaomi.passport.helper;

/**
 * A region a phone number can belong to: its ISO code, its name and its calling code.
 */
public class AreaCode {
    public final String iso;
    public final String name;
    public final String code;

    public AreaCode(String iso, String name, String code) {
        this.iso = iso;
        this.name = name;
        this.code = code;
    }
}
