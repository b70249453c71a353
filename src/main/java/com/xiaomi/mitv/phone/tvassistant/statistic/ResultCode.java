/*
 * Generic outcome sent as the result field by most report methods.
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

import java.util.Locale;

public enum ResultCode {
    SUCC,
    FAIL,
    FAIL2;

    String toLowerName() {
        return name().toLowerCase(Locale.ROOT);
    }

}
