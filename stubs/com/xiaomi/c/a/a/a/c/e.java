package com.xiaomi.c.a.a.a.c;

/** Stand-in for the object-storage (FDS) client's progress listener: bytes sent of the total. */
public abstract class e {
    public abstract void a(long transferredBytes, long totalBytes);
}
