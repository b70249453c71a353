package com.xiaomi.mitv.socialtv.common.net.app.model;

public class AppDetail extends AppCommonInfo{
    private AppSection section;
    private AppInfo.AppCategory2 category;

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
     * This overloads the inherited addLink(AppLink). It replaces section and leaves the link list
     * untouched. A bare addLink(null) is ambiguous between the two.
     */
    public void addLink(AppSection section) {
        this.section = section;
    }
}
