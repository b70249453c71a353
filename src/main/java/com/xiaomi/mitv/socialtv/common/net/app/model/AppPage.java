/*
 * One page of app overviews together with a count.
 */
package com.xiaomi.mitv.socialtv.common.net.app.model;

import java.util.List;

public class AppPage {

    private List<AppInfo.AppOverview> apps;

    private int count;

    public List<AppInfo.AppOverview> getApps() {
        return apps;
    }

    public int getCount() {
        return count;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getApps; apps stays null until set.
     */
    public void setApps(List<AppInfo.AppOverview> apps) {
        this.apps = apps;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
