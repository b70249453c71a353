package com.xiaomi.c.a.a.a.a;

/** Stand-in for the object-storage (FDS) client's credential: a service token and an app id. */
public class b {
    public final String token;
    public final String appId;

    public b(String token, String appId) {
        this.token = token;
        this.appId = appId;
    }
}
