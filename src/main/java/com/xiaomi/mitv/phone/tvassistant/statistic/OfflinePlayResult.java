/*
 * Outcomes sent as the result of offline-play reports, for example INVALID_URL as "invalid_url".
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

import java.util.Locale;

public enum OfflinePlayResult {
    SUCCESS,
    INVALID_URL,
    GET_BT_FAIL,
    PROJECT_FAIL;

    String toLowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
