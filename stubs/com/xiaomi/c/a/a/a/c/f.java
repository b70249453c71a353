package com.xiaomi.c.a.a.a.c;

/** Stand-in for the result of an object-storage (FDS) upload: where the object can be read. */
public class f {
    private final String url;

    public f(String url) {
        this.url = url;
    }

    public String e() {
        return url;
    }
}
