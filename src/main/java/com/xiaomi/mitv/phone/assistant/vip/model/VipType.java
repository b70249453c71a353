/*
 * Three VIP kinds, each tied to an integer code that getType maps back to its constant.
 */
package com.xiaomi.mitv.phone.assistant.vip.model;

public enum VipType {

    FREE(0),
    VIP(1),
    CHARGE(2);
    int code;

    public int code() {
        return code;
    }

    /**
     * Linear scan over values(): getType(2) returns CHARGE, while an unknown code such as 5
     * returns null.
     */
    public static VipType getType(int code) {
        for (VipType type : VipType.values()) {
            if (type.code() == code) {
                return type;
            }
        }
        return null;
    }

    VipType(int code) {
        this.code = code;
    }

}
