/*
 * Receives install progress and results for one app and posts each to
 * AppInstallManager.MAIN_HANDLER. This way the manager's list and view updates run on that
 * handler's thread instead of the caller's.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import com.xiaomi.mitv.phone.tvassistant.AppBaseActivity;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class AppInstallCallback implements AppBaseActivity.InstallCallback {
    final AppInstallManager manager;
    final String appId;
    final AppInfo.AppOverview overview;

    AppInstallCallback(AppInstallManager manager, String appId, AppInfo.AppOverview overview) {
        this.manager = manager;
        this.appId = appId;
        this.overview = overview;
    }

    @Override
    public void onProgress(int i, int current, int total) {
        AppInstallManager.MAIN_HANDLER.post(new InstallProgressRunnable(this, i, current, total));
    }



    @Override
    public void onResult(int i, Integer integer) {
        // Results go to the same handler as progress, so a result runs after any progress posted
        // before it.
        AppInstallManager.MAIN_HANDLER.post(new InstallResultRunnable(this, i, integer));
    }


}
