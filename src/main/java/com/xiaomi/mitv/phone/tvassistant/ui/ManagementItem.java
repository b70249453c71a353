/*
 * Holds the icon, the name resource and the description text for one management list row.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

class ManagementItem {
    public int iconRes;
    public int nameRes;
    public String description = "";
    final ManagementViewPage page;

    ManagementItem(ManagementViewPage page) {
        this.page = page;
    }
}
