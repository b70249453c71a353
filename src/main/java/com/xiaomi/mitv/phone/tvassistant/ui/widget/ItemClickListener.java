/*
 * Captures one row's position and item at bind time and forwards them to the page's
 * categorySelectListener on click. A click with no listener set does nothing. CategoryAdapter
 * creates a new instance on each bind, so the pair always matches the row's current content.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

import com.xiaomi.mitv.socialtv.common.net.app.model.AbstractAppInfo;

class ItemClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final int position;
    final AbstractAppInfo item;
    
    ItemClickListener(CategoryAdapter adapter, int position, AbstractAppInfo item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }
    
    @Override
    public void onClick(View view) {
        if (adapter.page.categorySelectListener != null) {
            adapter.page.categorySelectListener.onItemClick(position, item);
        }
    }
}
