/*
 * Click handler for a link row that passes the row's current value to the parent RCSetView's
 * linkClickListener, doing nothing when none is set.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.view.View;

class RCSetLinkClickListener implements View.OnClickListener {
    final RCSetLinkItemView linkView;

    RCSetLinkClickListener(RCSetLinkItemView linkView) {
        this.linkView = linkView;
    }

    @Override
    public void onClick(View v) {
        if (linkView.parentView.linkClickListener != null) {
            linkView.parentView.linkClickListener.onLinkClick(linkView.value);
        }
    }

}
