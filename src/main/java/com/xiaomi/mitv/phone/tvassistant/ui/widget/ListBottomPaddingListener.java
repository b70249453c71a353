/*
 * Applies AppListViewV2's bottom padding to its list view. A request to add padding sets the
 * padding to 0, and any other request sets it to contentBottomPadding; a negative
 * contentBottomPadding disables both. With a padding of 40, true gives 0 and false gives 40.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import com.evlerio.phone.remotecontroller.widget.BottomPaddingToggleListener;

/**
 * 列表底部留白切换回调
 */
class ListBottomPaddingListener implements BottomPaddingToggleListener {
    final AppListViewV2 owner;

    ListBottomPaddingListener(AppListViewV2 listView) {
        owner = listView;
    }

    @Override
    public void onBottomPaddingToggle(boolean shouldAddPadding) {
        if (owner.contentBottomPadding >= 0) {
            if (shouldAddPadding) {
                owner.getListView().setViewContentBottomPadding(0);
            } else {
                owner.getListView().setViewContentBottomPadding(owner.contentBottomPadding);
            }
        }
    }
}
