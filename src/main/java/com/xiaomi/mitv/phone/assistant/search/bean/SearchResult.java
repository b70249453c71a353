/*
 * A titled list of video entries, each with id, title and images string; SearchResultAdapter binds
 * entries to rows.
 */
package com.xiaomi.mitv.phone.assistant.search.bean;

import com.ixvivex.feature.base.api.DataProtocol;

import java.util.List;

public class SearchResult implements DataProtocol {

    public String                 title;
    public List<SearchVideoInfo> items;


    public static class SearchVideoInfo implements DataProtocol{
        public String id;
        public String title;
        public String images;
    }
}
