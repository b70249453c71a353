/*
 * Task kinds sent as the type field of download-task reports.
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

import java.util.Locale;

public enum DownloadType {
    OFFLINE,
    URL,
    BT;

    String toLowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
