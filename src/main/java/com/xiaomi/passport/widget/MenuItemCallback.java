package com.xiaomi.passport.widget;

/**
 * Marks the object that the alert dialog's menu items report to.
 */
interface MenuItemCallback {
}
