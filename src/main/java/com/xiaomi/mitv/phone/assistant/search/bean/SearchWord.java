/*
 * Holds a keyword with its rank number, used by hint and hot lists.
 */
package com.xiaomi.mitv.phone.assistant.search.bean;

import com.ixvivex.feature.base.api.DataProtocol;

public class SearchWord implements DataProtocol {
    public int    hotNum;
    public String keyword;
}
