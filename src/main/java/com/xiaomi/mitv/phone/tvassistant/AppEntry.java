/*
 * Pairs an app overview with the owning AppManageActivityV2 and a checked flag that starts false;
 * RefreshListRunnable reads appOverview from these entries.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class AppEntry {
    final AppManageActivityV2 activity;

    AppInfo.AppOverview appOverview;
    private boolean checked;

    public AppEntry(AppManageActivityV2 activity, AppInfo.AppOverview appOverview) {

        this.activity = activity;
        this.checked = false;
        this.appOverview = appOverview;
    }
}
