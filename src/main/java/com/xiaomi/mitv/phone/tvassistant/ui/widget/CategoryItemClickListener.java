/*
 * Click handler bound to one category row. It hands that row's AppSummary to the page's
 * cardClickListener, which it reaches through the adapter.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppSummary;

final class CategoryItemClickListener implements View.OnClickListener {
    final CategoryPageAdapter adapter;
    private final int position;
    private final AppSummary item;

    CategoryItemClickListener(CategoryPageAdapter adapter, int position, AppSummary item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    /**
     * Nothing happens when no listener is set, and only the item is passed on, not the stored
     * position.
     */
    public final void onClick(View v) {
        if (adapter.page.cardClickListener != null) {
            adapter.page.cardClickListener.onCategoryItemClick(item);
        }
    }

}
