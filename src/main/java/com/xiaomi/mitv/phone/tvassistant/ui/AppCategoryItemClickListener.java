/*
 * Turns a tap on a category list row into a call to the page's category select listener. The call
 * passes the row position and the AppListing that the adapter holds there.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppListing;

class AppCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final AppCategoryPage page;

    AppCategoryItemClickListener(AppCategoryPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens when no listener is set, when the parent is null, or when the adapter
        // has no item at that position.
        if (this.page.categorySelectListener != null) {
            if (parent != null) {
                AppListing item = (AppListing) parent.getItemAtPosition(position);
                if (item != null) {
                    this.page.categorySelectListener.onItemAction(position, item);
                }
            }
        }
    }
}
