/*
 * Plain data holder for a hot-search text and an integer number.
 */
package com.xiaomi.mitv.phone.assistant.search.bean;

import com.ixvivex.feature.base.api.DataProtocol;

public class HotSearchBean implements DataProtocol {

    public String hotContent;
    public int    hotNum;

}
