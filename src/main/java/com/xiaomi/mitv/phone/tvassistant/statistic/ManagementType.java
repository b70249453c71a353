/*
 * Values for the menagementype field of device events, sent lowercased.
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

import java.util.Locale;

public enum ManagementType {
    MANUAL,
    QUICK;

    String toLowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
