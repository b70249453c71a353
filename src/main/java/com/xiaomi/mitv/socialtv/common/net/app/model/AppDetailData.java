/*
 * Detail data for an app: one overview plus a list of categories that this object owns.
 */
package com.xiaomi.mitv.socialtv.common.net.app.model;

import java.util.ArrayList;
import java.util.List;

public class AppDetailData {

    private List<AppInfo.AppCategory2> categories = new ArrayList<AppInfo.AppCategory2>();
    private AppInfo.AppOverview overview ;

    public AppInfo.AppOverview getOverview() {
        return overview;
    }

    /**
     * Replaces the contents of the owned list instead of keeping the caller's list, so the field
     * is never null; null or empty input leaves it empty.
     */
    public void setCategories(List<AppInfo.AppCategory2> categories) {
        this.categories.clear();
        if(categories != null && categories.size() > 0) {
            this.categories.addAll(categories);
        }
    }

    public void setOverview(AppInfo.AppOverview overview) {
        this.overview = overview;
    }
}
