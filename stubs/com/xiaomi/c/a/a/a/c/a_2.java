package com.xiaomi.c.a.a.a.c;

/** Stand-in for an object-storage (FDS) object's metadata: a time, sent with the object. */
public class a_2 {
    public final long time;

    public a_2(long time) {
        this.time = time;
    }
}
