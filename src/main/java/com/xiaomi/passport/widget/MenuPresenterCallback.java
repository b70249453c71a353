package com.xiaomi.passport.widget;

import android.view.MenuItem;

/**
 * Told when an item of the alert dialog's menu is selected.
 */
interface MenuPresenterCallback {
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
