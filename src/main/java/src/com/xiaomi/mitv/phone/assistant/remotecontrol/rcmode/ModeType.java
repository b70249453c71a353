/*
 * Enumerates the four remote-control modes, each with an upper-case code used in preferences and
 * results, and a display name.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode;

public enum ModeType {
    KEY("KEY", "按键模式"),
    TOUCH("TOUCH", "手势模式"),
    MOUSE("MOUSE", "滑鼠模式"),
    GAMEPAD("GAMEPAD", "手柄模式");

    private String code;
    private String modeName;

    ModeType(String code, String name) {
        this.code = code;
        this.modeName = name;
    }

    /**
     * Matches without regard to case by upper-casing the input, so "touch" yields TOUCH. An
     * unknown code returns null, and a null code throws.
     */
    public static ModeType getMode(String code) {
        for (ModeType value : values()) {
            if (value.code.equals(code.toUpperCase())) {
                return value;
            }
        }
        return null;
    }

    /**
     * Same lookup, but an unknown code falls back to KEY's name instead of null.
     */
    public static String getName(String name) {
        for (ModeType value : values()) {
            if (value.code.equals(name.toUpperCase())) {
                return value.modeName;
            }
        }
        return KEY.modeName;
    }

    public String code() {
        return code;
    }

    public String modeName() {
        return modeName;
    }
}
