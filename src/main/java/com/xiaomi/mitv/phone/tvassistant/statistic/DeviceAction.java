/*
 * Values for the action field of device events, lowercased as sent.
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

import java.util.Locale;

public enum DeviceAction {
    ADD,
    DELETE,
    RENAME,
    CONNECT;

    String toLowerName() {
        return name().toLowerCase(Locale.getDefault());
    }
}
