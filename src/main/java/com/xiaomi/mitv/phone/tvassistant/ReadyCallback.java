package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.util.GuideFinishListener;

/**
 * Continues the home screen setup once the guide is finished.
 */
class ReadyCallback implements GuideFinishListener {
    final MainActivityV2 activity;

    ReadyCallback(MainActivityV2 main) {
        activity = main;
    }

    @Override
    public void onFinished() {
        // Set first, so DelayedCheckRunnable and other readers of notFirstLaunch see the guide as
        // done.
        activity.notFirstLaunch = true;
        activity.refreshPages();
        activity.runStartupTask();
        activity.showNewFunctionPopup();
    }
}
