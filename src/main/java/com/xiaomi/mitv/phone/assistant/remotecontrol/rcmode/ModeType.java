/*
 * Lists the four remote-control modes, each pairing an uppercase stored code with a display name,
 * and maps a saved code back to a display name or to a constant.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode;

import android.util.Log;

public enum ModeType {
    /**
     * 遥控模式枚举，按键，触摸板，鼠标，游戏手柄
     */
    KEY("KEY", "按键模式"),
    TOUCH("TOUCH", "手势模式"),
    MOUSE("MOUSE", "滑鼠模式"),
    GAMEPAD("GAMEPAD", "手柄模式");

    private String code;

    private String modeName;

    ModeType(String code, String modeName) {
        this.code = code;
        this.modeName = modeName;
    }

    public String code() {
        return code;
    }

    public String modeName() {
        return modeName;
    }

    /**
     * The input is upper-cased before matching, so "touch" resolves to TOUCH; a null or unknown
     * code falls back to KEY's name.
     */
    public static String getName(String code) {
        // 未保存模式时按默认的按键模式处理
        if (code == null) {
            return ModeType.KEY.modeName;
        }
        for (ModeType modeType : ModeType.values()) {
            if (modeType.code.equals(code.toUpperCase())) {
                return modeType.modeName;
            }
        }
        return ModeType.KEY.modeName;
    }

    /**
     * Unlike getName, an unknown code yields null rather than KEY, so callers must handle a
     * missing match.
     */
    public static ModeType getMode(String code) {
        for (ModeType modeType : ModeType.values()) {
            if (modeType.code.equals(code.toUpperCase())) {
                Log.d("modeType", modeType.code);
                return modeType;
            }
        }

        return null;
    }
}
