/*
 * Gives a category row a pressed highlight and turns a completed touch into a click.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.mitv.assistantcommon.ColorResourceIds;

class PressTouchListener implements View.OnTouchListener {
    final CategoryAdapter adapter;
    final CategoryViewHolder holder;
    
    PressTouchListener(CategoryAdapter adapter, CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press shows the page's selector on the select view. A release or cancel clears it to
        // transparent, and only a release fires performClick, which runs the row's
        // ItemClickListener.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            holder.getSelectView().setBackgroundResource(adapter.page.categorySelector);
        } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            holder.getSelectView().setBackgroundResource(ColorResourceIds.transparent);
            if(event.getAction() == MotionEvent.ACTION_UP) {
                holder.getRootView().performClick();
            }
        }
        // Returning true consumes every event, which is why the click has to be fired by hand
        // above.
        return true;
    }
}
