package com.ixvivex.remotecontrol.model.constant;

/**
 * Type code of a relay message (the Request's type field).
 */
public enum MessageTypeEnum {
    EMPTY(0), AUTH(1), PING(2), PONG(3), PASSTHROUGH(4), SERVER_BIZ(5), CLOSE(6);

    private final int value;

    MessageTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for an unknown code.
     */
    public static MessageTypeEnum get(int value) {
        for (MessageTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
