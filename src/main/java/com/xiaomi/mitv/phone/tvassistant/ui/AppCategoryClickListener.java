/*
 * Forwards a click on one app entry to the page's banner select listener, passing the position and
 * detail captured at construction; while no listener is set, the click is ignored.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.View;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppDetail;

class AppCategoryClickListener implements View.OnClickListener {
    final AppCategoryPage page;
    final int position;
    final AppDetail item;

    AppCategoryClickListener(AppCategoryPage page1, int position1, AppDetail item1) {
        page = page1;
        position=position1;
        item = item1;
    }

    @Override
    public void onClick(View v) {
        if (page.bannerSelectListener!=null){
            page.bannerSelectListener.onItemAction(position, item);
        }
    }
}
