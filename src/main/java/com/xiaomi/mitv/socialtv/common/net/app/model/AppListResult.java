/*
 * Pairs a total count with a list of app overviews. Both are plain fields, read back as they were
 * set.
 */
package com.xiaomi.mitv.socialtv.common.net.app.model;

import java.util.List;

public class AppListResult {
    private int total;
    private List<AppInfo.AppOverview> apps;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AppInfo.AppOverview> getApps() {
        return apps;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setApps(List<AppInfo.AppOverview> apps) {
        this.apps = apps;
    }
}
