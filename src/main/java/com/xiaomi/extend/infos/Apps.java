/*
 * Wraps one page of app entries read by fastjson: the "apps" array becomes AppsItem objects, next
 * to an int id and a total count read from their own keys.
 */
package com.xiaomi.extend.infos;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

import java.util.List;

public class Apps implements DataProtocol{

    @JSONField(name = "apps")
    private List<AppsItem> apps;

    @JSONField(name = "id")
    private int id;

    /**
     * total is read separately from the apps list, and nothing here compares it with the list's
     * size.
     */
    @JSONField(name = "total")
    private int total;

    public List<AppsItem> getApps() {
        return apps;
    }

    public int getId() {
        return id;
    }

    public int getTotal() {
        return total;
    }

    public void setApps(List<AppsItem> apps) {
        this.apps = apps;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return
                "Apps{" +
                        "id = '" + id + '\'' +
                        ",apps = '" + apps + '\'' +
                        "}";
    }
}
