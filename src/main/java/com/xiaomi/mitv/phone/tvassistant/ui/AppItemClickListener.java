/*
 * Handles the control button on an app row of the home page. It passes the row view, the app
 * overview, the package type and the reward flag to AppHelper.handleAppButtonAction under the HOME
 * entry, then reports the click with the package name.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.AppEntry;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppCtrlBtnClickListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class AppItemClickListener implements AppCtrlBtnClickListener {
    final AppHomePageView owner;

    AppItemClickListener(AppHomePageView owner) {
        this.owner = owner;
    }

    @Override
    public void onAppCtrlBtnClick(AppListItemView appItemView, AppInfo.AppOverview appOverview,
                                  int packageType, boolean hasReward) {
        // The cast assumes the owner's context is that activity type; any other context throws
        // ClassCastException before anything is reported.
        AppHelper.handleAppButtonAction((CheckConnectingMilinkActivity) owner.context,
                appItemView, appOverview, null, packageType, hasReward,
                AppEntry.HOME);
        StatisticManager.getInstance(owner.context).reportClick(
                "App_AppGameItem", appOverview.getPackageName());
    }
}
