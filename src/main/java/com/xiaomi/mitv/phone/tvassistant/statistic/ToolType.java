/*
 * Tools reported by reportTool; the lowercased name is both the JSON action and the b_2.a key.
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

import java.util.Locale;

public enum ToolType {
    MIRACAST,
    REMOTE_LOGIN,
    LOCAL_APP,
    LOCAL_VIDEO,
    XUNLEI;

    String toLowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
