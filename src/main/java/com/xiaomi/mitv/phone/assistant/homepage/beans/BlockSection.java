/*
 * Holds one block of the home page: its layout type, title, column count, the BlockItem entries it
 * shows, a header image, a target URL, and membership flags with an optional child-membership due
 * time. Each field has a plain getter and setter. Because toString includes items, printing a
 * section also prints each BlockItem's own short summary.
 */
package com.xiaomi.mitv.phone.assistant.homepage.beans;

import com.ixvivex.feature.base.api.DataProtocol;

import java.io.Serializable;
import java.util.List;

public class BlockSection implements DataProtocol, Serializable {
    private String type;
    private String title;
    private int columns;
    /**
     * May be null when never set. The list is stored and returned by reference, so changes made
     * through a caller's list show up here.
     */
    private List<BlockItem> items;
    private String headImg;
    private boolean vip;

    /**
     * Boxed Long, so null means no due time was set; unboxing it into a long without a null check
     * would throw a NullPointerException.
     */
    private Long childVipDueTime;
    private boolean childVip;//儿童会员
    private boolean movieVip;//视频会员

    private String targetUrl;

    public Long getChildVipDueTime() {
        return childVipDueTime;
    }

    public int getColumns() {
        return columns;
    }

    public String getHeadImg() {
        return headImg;
    }

    public List<BlockItem> getItems() {
        return items;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isChildVip() {
        return childVip;
    }

    public boolean isMovieVip() {
        return movieVip;
    }

    public boolean isVip() {
        return vip;
    }

    public void setChildVip(boolean childVip) {
        this.childVip = childVip;
    }

    public void setChildVipDueTime(Long childVipDueTime) {
        this.childVipDueTime = childVipDueTime;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setItems(List<BlockItem> items) {
        this.items = items;
    }

    public void setMovieVip(boolean movieVip) {
        this.movieVip = movieVip;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Leaves out childVip, movieVip and childVipDueTime, so those values never appear in text
        // built from this string.
        return "BlockSection{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", columns=" + columns +
                ", items=" + items +
                ", headImg='" + headImg + '\'' +
                ", vip=" + vip +
                ", targetUrl='" + targetUrl + '\'' +
                '}';
    }
}
