/*
 * Plain data holder for one settings row; views in this package read the fields directly, for
 * example RCSetItemView.bind reads title, subtitle and selected.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

public class RCSetItem {
    String title;
    String subtitle;
    boolean selected;
    boolean linkItem;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLinkItem(boolean linkItem) {
        this.linkItem = linkItem;
    }

}
