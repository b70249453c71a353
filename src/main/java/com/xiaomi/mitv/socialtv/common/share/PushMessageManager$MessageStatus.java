/*
 * Gives each message status filter an integer code: ALL is -1, UNREAD 0 and READ 1.
 */
package com.xiaomi.mitv.socialtv.common.share;

public enum PushMessageManager$MessageStatus {
    ALL(-1),
    UNREAD(0),
    READ(1);

    private final int mValue;

    PushMessageManager$MessageStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
