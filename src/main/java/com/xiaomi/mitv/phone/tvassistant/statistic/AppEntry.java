/*
 * Labels sent as the entry or column value of app events, lowercased with Locale.ROOT, so
 * SEARCHRECOMMEND becomes "searchrecommend".
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

import java.util.Locale;

public enum AppEntry {
    HOME,
    SEARCH,
    SEARCHRECOMMEND,
    DETAIL,
    DETAILRECOMMEND,
    BANNER,
    LEISURE,
    LIFE,
    EDUCATION,
    MEDIA,
    HEALTH,
    BOOK,
    RECOMMEND,
    NEW,
    MYAPP;

    String toLowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
