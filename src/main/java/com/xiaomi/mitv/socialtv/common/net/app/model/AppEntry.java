/*
 * An AppBase entry that also holds one category and an AppDetailData, the latter kept in a field
 * named link rather than as an AppLink.
 */
package com.xiaomi.mitv.socialtv.common.net.app.model;

public class AppEntry extends AppBase {

    private AppInfo.AppCategory2 category;

    private AppDetailData link;

    public AppInfo.AppCategory2 getCategory() {
        return category;
    }

    public AppDetailData getLink() {
        return link;
    }

    public void setCategory(AppInfo.AppCategory2 category) {
        this.category = category;
    }

    public void setLink(AppDetailData link) {
        this.link = link;
    }
}
