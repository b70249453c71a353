/*
 * Relays the list widget's item-bound event to the static ApkFilesListBaseActivity.onItemBound
 * helper, passing the held activity to it as an explicit argument.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;

class ApkItemDismissListener implements AppItemListener {
    final ApkFilesListBaseActivity activity;

    ApkItemDismissListener(ApkFilesListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemBound(AppListItemView itemView) {
        ApkFilesListBaseActivity.onItemBound(activity, itemView);
    }
}
