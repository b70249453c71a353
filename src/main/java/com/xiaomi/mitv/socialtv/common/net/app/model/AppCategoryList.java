/*
 * App list for one category: it extends AppBase and keeps the category, an ordered list of app
 * overviews and a count stored apart from that list's size.
 */
package com.xiaomi.mitv.socialtv.common.net.app.model;

import java.util.ArrayList;
import java.util.List;

public class AppCategoryList extends AppBase {

    private AppInfo.AppCategory2 category;

    private List<AppInfo.AppOverview> apps = new ArrayList<>();

    private int count;

    /**
     * Null apps are skipped, so positions count only non-null entries.
     */
    public void addApp(AppInfo.AppOverview app) {
        if(app != null) {
            apps.add(app);
        }
    }


    public AppInfo.AppCategory2 getCategory() {
        return category;
    }

    /**
     * Gives null, not an exception, for a position outside 0 to apps.size() - 1.
     */
    public AppInfo.AppOverview getApp(int position) {
        if(position >=0 && position <apps.size() ) {
            return apps.get(position);
        }
        return null;
    }
    /**
     * Also copies the category's name into the inherited name; a null category leaves the previous
     * name in place.
     */
    public void setCategory(AppInfo.AppCategory2 category) {
        this.category = category;
        if (category != null) {
          setName(category.getName());
        }
    }

    public void setCount(int count) {
        this.count = count;
    }
}
