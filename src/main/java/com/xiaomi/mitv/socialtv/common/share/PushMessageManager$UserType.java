/*
 * Holds a single user type constant whose getValue returns its two-letter string code.
 */
package com.xiaomi.mitv.socialtv.common.share;

public enum PushMessageManager$UserType {
    XIAOMI("XM");

    private final String mValue;

    PushMessageManager$UserType(String type) {
        mValue = type;
    }

    public String getValue() {
        return mValue;
    }
}
