package com.fenrerex.assistant.tools.xunlei.data.model;

/**
 * What a TV's download module tells about itself: its peer id with the remote download service,
 * the machine code that binds it to an account, and whether it is bound.
 */
public class XunleiDeviceInfo {
    public final String pid;
    public final String code;
    public final boolean bound;

    public XunleiDeviceInfo(String pid, String code, boolean bound) {
        this.pid = pid;
        this.code = code;
        this.bound = bound;
    }
}
