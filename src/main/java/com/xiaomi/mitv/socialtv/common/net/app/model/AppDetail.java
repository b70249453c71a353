/*
 * Describes one app, adding an overview, a section, one category and a category list to the
 * inherited title, subtitle and links.
 */
package com.xiaomi.mitv.socialtv.common.net.app.model;

import java.util.List;

public class AppDetail extends AppCommonInfo{
    private AppSection section;
    private AppInfo.AppCategory2 category;
    private AppInfo.AppOverview overview;
    private List<AppInfo.AppCategory2> categories;

    public AppInfo.AppOverview getOverview() {
        return overview;
    }

    public void setOverview(AppInfo.AppOverview overview) {
        this.overview = overview;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through here.
     */
    public void setCategories(List<AppInfo.AppCategory2> categories) {
        this.categories = categories;
    }

    public AppInfo.AppCategory2 getCategory() {
        return category;
    }

    public void setCategory(AppInfo.AppCategory2 appCategory) {
        this.category = appCategory;
    }

    public AppSection getSection() {
        return section;
    }

    /**
     * Stores the section that getSection returns, replacing any earlier one. The inherited link
     * list is not changed.
     */
    public void addLink(AppSection section) {
        this.section = section;
    }
}
