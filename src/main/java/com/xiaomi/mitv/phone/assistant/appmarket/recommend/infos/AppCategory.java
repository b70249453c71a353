/*
 * One category of recommended apps parsed by fastjson, with its tag name, type, id and app list.
 * hasMore is false only when id is -1, and isBanner is true only when type equals TYPE_BANNER (1).
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend.infos;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;

import java.util.List;

public class AppCategory implements DataProtocol {

    @JSONField(name = "appList")
    public List<AppInfoV2> appList;
    @JSONField(name = "tagName")
    public String tagName;
    @JSONField(name = "type")
    public int type;
    @JSONField(name = "id")
    public int id;

    private final int TYPE_BANNER = 1;

    public boolean hasMore() {
        return this.id != -1;
    }

    public boolean isBanner() {
        return this.type == TYPE_BANNER;
    }

    @Override
    public String toString() {
        // id is left out of this string, so two categories differing only by id print the same.
        return "ItemsItem{" +
                "appList = '" + appList + '\'' +
                ",tagName = '" + tagName + '\'' +
                ",type = '" + type + '\'' +
                "}";
    }
}
