/*
 * Outcomes sent as the result of download-task reports; toLowerName keeps underscores, so
 * DEVICE_BIND_OTHERS becomes "device_bind_others".
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

import java.util.Locale;

public enum DownloadResult {
    SUCCESS,
    RET_FAIL,
    INVALID_URL,
    INVALID_DEVICE_IP,
    INVALID_DEVICE_PID,
    DEVICE_BIND_OTHERS,
    GET_BIND_INFO_FAIL,
    GET_BT_FAIL;

    String toLowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
