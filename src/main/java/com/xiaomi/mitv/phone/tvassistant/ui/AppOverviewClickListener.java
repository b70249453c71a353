/*
 * Opens the detail screen for the app shown in a tapped home page row, marking the request with
 * the HOME entry point.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.AppBaseActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.AppEntry;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;

class AppOverviewClickListener implements View.OnClickListener {
    final AppOverviewAdapter owner;

    AppOverviewClickListener(AppOverviewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is the row frame, and its tag is the row's AppListItemView. The host
        // context must be a MilinkActivity for the cast to succeed.
        AppListItemView appListView = (AppListItemView) v.getTag();
        AppBaseActivity.openAppDetail((MilinkActivity) this.owner.host.context,
                AppEntry.HOME, appListView.getData());
    }

}
