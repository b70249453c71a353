package com.xiaomi.c.a.a.a.b;

/** Stand-in for the object-storage (FDS) client's failure: the upload did not complete. */
public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
