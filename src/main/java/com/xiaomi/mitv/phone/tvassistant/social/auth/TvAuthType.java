package com.xiaomi.mitv.phone.tvassistant.social.auth;

/**
 * What the phone asks the TV to allow: remote control, or projecting media. The code goes to the
 * TV as "t"; the message names the cached result.
 */
public enum TvAuthType {
    RC_AUTH(1, "rc_auth"),
    PROJECT_AUTH(2, "project_auth");

    private final int code;
    private final String msg;

    TvAuthType(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
