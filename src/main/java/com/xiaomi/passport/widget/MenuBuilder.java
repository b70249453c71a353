package com.xiaomi.passport.widget;

import android.content.Context;
import android.view.MenuItem;

/**
 * The alert dialog's menu of list items (the support library's menu), reporting a selected item
 * to the controller.
 */
class MenuBuilder extends android.support.v7.view.menu.MenuBuilder {

    MenuBuilder(Context context) {
        super(context);
    }

    void setCallback(final MenuPresenterCallback callback) {
        super.setCallback(new Callback() {
            @Override
            public boolean onMenuItemSelected(android.support.v7.view.menu.MenuBuilder menu, MenuItem item) {
                return callback.onMenuItemSelected(MenuBuilder.this, item);
            }

            @Override
            public void onMenuModeChange(android.support.v7.view.menu.MenuBuilder menu) {
            }
        });
    }
}
