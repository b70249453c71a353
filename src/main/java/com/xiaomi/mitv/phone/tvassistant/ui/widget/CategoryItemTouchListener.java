/*
 * Gives a category row pressed feedback by swapping its container background while touched, and
 * turns a lift into a click.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.mitv.assistantcommon.ResourceValues;

final class CategoryItemTouchListener implements View.OnTouchListener {
    final CategoryPageAdapter adapter;
    private final CategoryViewHolder holder;

    CategoryItemTouchListener(CategoryPageAdapter adapter, CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * ACTION_DOWN applies the page's categorySelectorRes. UP or CANCEL restores
     * ResourceValues.normalBackground, and only UP calls performClick on the item view. Returning
     * true consumes every event, so the view's own click handling never runs, which is why the
     * click is fired by hand.
     */
    public final boolean onTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            holder.getContainerView().setBackgroundResource(adapter.page.categorySelectorRes);
        } else if (e.getAction() == MotionEvent.ACTION_UP ||
                e.getAction() == MotionEvent.ACTION_CANCEL) {
            holder.getContainerView().setBackgroundResource(ResourceValues.normalBackground);
            if (e.getAction() == MotionEvent.ACTION_UP) {
                holder.getItemView().performClick();
            }
        }
        return true;
    }
}
