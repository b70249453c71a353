/*
 * Holds one page of apps in a category, taking its title from the category's name through the
 * inherited setTitle. Apps are added one at a time and read back by index.
 */
package com.xiaomi.mitv.socialtv.common.net.app.model;

import java.util.ArrayList;
import java.util.List;

public class AppCategoryPage extends AppSimpleInfo {
    private List<AppInfo.AppOverview> apps = new ArrayList<>();
    private AppInfo.AppCategory2 category;
    private int pageNumber;

    public AppInfo.AppCategory2 getCategory() {
        return category;
    }

    /**
     * A null category is still stored, but the previous title is left unchanged.
     */
    public void setCategory(AppInfo.AppCategory2 category) {
        this.category = category;
        if(null != this.category){
            setTitle(this.category.getName());
        }
    }

    /**
     * Null apps are dropped, so every stored entry is non-null and getApp indexes stay dense.
     */
    public void addApp(AppInfo.AppOverview app){
        if(null != app){
            apps.add(app);
        }
    }

    /**
     * Gives null instead of throwing when the index is out of range, e.g. index 3 on a page
     * holding three apps.
     */
    public AppInfo.AppOverview getApp(int index){
        if(index >= 0 && index < apps.size()){
            return apps.get(index);
        }
        return null;
    }

    public void setPageNumber(int pageNumber){
        this.pageNumber = pageNumber;
    }
}
