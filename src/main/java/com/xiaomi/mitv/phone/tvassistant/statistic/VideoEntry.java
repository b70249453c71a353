/*
 * Labels sent as the entry or column of video events and, in reportVideoDetail, as the b_2.a key,
 * lowercased with Locale.ROOT.
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

import java.util.Locale;

public enum VideoEntry {
    HOME,
    ACTOR,
    SEARCH,
    SEARCHRECOMMEND,
    BANNER,
    TV,
    MOVIE,
    VARIETY,
    CARTOON,
    DOC,
    EDU,
    ESPORTS,
    SPORTS,
    HISTORY,
    FAVOURITE,
    NEW,
    TOPIC,
    RECOMMEND;

    String toLowerName() {
        return name().toLowerCase(Locale.ROOT);
    }

}
