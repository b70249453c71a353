/*
 * List entry that AlertController turns into a menu item with this id, icon and label.
 */
package com.xiaomi.passport.widget;

public class DialogListItem {
    public int itemId;
    public int iconResId;
    public CharSequence label;
}
