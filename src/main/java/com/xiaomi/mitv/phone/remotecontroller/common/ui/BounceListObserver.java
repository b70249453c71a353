/*
 * Reacts to a change in the list's data only while the footer is enabled. It calls
 * unregisterObserver and then enpandCellContentsToFillList on the list.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.database.DataSetObserver;

final class BounceListObserver extends DataSetObserver {
    final BounceListView listView;

    BounceListObserver(BounceListView bounceListView) {
        this.listView = bounceListView;
    }

    @Override
    public final void onChanged() {
        if (this.listView.footerEnabled) {
            this.listView.unregisterObserver();
            this.listView.enpandCellContentsToFillList();
        }
    }
}
