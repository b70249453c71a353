/*
 * Routes a click on an app item's control button to the activity's handleAppButton, along with the
 * clicked view, the app, the view mode and the upgrade flag.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppCtrlBtnClickListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class ApkItemViewListener implements AppCtrlBtnClickListener {
    final ApkFilesListBaseActivity activity;

    ApkItemViewListener(ApkFilesListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppCtrlBtnClick(AppListItemView itemView, AppInfo.AppOverview app, int viewMode, boolean hasUpgrade) {
        // The third argument is always null when the call comes through this listener.
        activity.handleAppButton(itemView, app, null, viewMode, hasUpgrade);
    }
}
