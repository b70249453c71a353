/*
 * Holds one search response parsed by fastjson, mapping the JSON keys id, apps, total, dbTotal and
 * sfTotal onto fields of the same names. If a key is absent, apps and id stay null and the three
 * counts stay 0. The getters and setters return and store the given values directly, with no
 * copying or validation. toString prints every field, including the apps list through its own
 * toString.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;

import java.util.List;

public class SearchResponse implements DataProtocol {

    @JSONField(name = "id")
    private String id;

    /**
     * Holds the list of apps in the response; it stays null when the key is absent, so callers
     * must check before iterating.
     */
    @JSONField(name = "apps")
    private List<AppInfoV2> apps;

    @JSONField(name = "total")
    private int total;

    @JSONField(name = "dbTotal")
    private int dbTotal;

    @JSONField(name = "sfTotal")
    private int sfTotal;

    public List<AppInfoV2> getApps() {
        return apps;
    }

    public int getDbTotal() {
        return dbTotal;
    }

    public String getId() {
        return id;
    }

    public int getSfTotal() {
        return sfTotal;
    }

    public int getTotal() {
        return total;
    }

    public void setApps(List<AppInfoV2> apps) {
        this.apps = apps;
    }

    public void setDbTotal(int dbTotal) {
        this.dbTotal = dbTotal;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSfTotal(int sfTotal) {
        this.sfTotal = sfTotal;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Prints the id in single quotes, so a null id appears as 'null'.
        return "SearchResponse{" +
                "id='" + id + '\'' +
                ", apps=" + apps +
                ", total=" + total +
                ", dbTotal=" + dbTotal +
                ", sfTotal=" + sfTotal +
                '}';
    }
}
