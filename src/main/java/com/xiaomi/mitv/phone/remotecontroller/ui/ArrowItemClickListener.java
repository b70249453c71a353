/*
 * Click handler for an ArrowItemView that passes the item's stored text to the owning RCSetView's
 * triggerClickListener, and does nothing when none is set.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.view.View;

class ArrowItemClickListener implements android.view.View.OnClickListener {

    final ArrowItemView itemView;

    ArrowItemClickListener(ArrowItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.rcSetView.triggerClickListener != null) {
            itemView.rcSetView.triggerClickListener
                    .onItemSelected(itemView.text);
        }
    }

}
