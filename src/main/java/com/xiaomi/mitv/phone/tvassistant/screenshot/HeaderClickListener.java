/*
 * Click listener set on the whole shortcut header of ScreenShotHomeListView; it keeps a reference
 * to that home view.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final ScreenShotHomeListView homeView;

    HeaderClickListener(ScreenShotHomeListView homeListView) {
        this.homeView = homeListView;
    }

    @Override
    public void onClick(View view) {
    }
}
