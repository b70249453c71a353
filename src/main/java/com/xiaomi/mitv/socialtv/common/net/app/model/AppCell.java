package com.xiaomi.mitv.socialtv.common.net.app.model;

import java.util.List;

/**
 * One cell of the store's home grid: an app of a category, its background images and its
 * position in the grid.
 */
public class AppCell {
    private AppInfo.AppCategory2 category;
    private AppInfo.AppOverview overview;
    private List<AppInfo.AppLink> backgrounds;
    private int cellPosition;

    public void setCategory(AppInfo.AppCategory2 category) {
        this.category = category;
    }

    public void setOverview(AppInfo.AppOverview overview) {
        this.overview = overview;
    }

    public void setBackgrounds(List<AppInfo.AppLink> backgrounds) {
        this.backgrounds = backgrounds;
    }

    public void setCellPosition(int cellPosition) {
        this.cellPosition = cellPosition;
    }
}
