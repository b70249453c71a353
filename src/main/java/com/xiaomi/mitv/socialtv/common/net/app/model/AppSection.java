/*
 * Groups one app overview with a list of categories that the section owns.
 */
package com.xiaomi.mitv.socialtv.common.net.app.model;

import java.util.ArrayList;
import java.util.List;

public class AppSection {
    private AppInfo.AppOverview overview;
    private List<AppInfo.AppCategory2> categories = new ArrayList<>();

    public AppInfo.AppOverview getOverview() {
        return overview;
    }

    public void setOverview(AppInfo.AppOverview overview) {
        this.overview = overview;
    }

    /**
     * Copies into the owned list, so later changes to the argument do not show here, and clearing
     * first means null or empty input leaves it empty.
     */
    public void setCategories(List<AppInfo.AppCategory2> categories) {
        this.categories.clear();
        if(null != categories && categories.size() > 0){
            this.categories.addAll(categories);
        }
    }
}
