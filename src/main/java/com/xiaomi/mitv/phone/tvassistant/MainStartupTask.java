/*
 * Runs the home screen start-up work: it starts the daemon service, saves the current OTT type in
 * startCounter for OttStatusListener to compare against, starts the hotspot refresh timer when the
 * hotspot is on, and reports the start with its source.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;

import com.fenrerex.assistant.video.favorhistory.ViewportHelper;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDaemon;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

/**
 * Starts the daemon service and reports the launch source of the home screen.
 */
class MainStartupTask implements Runnable {
    final MainActivityV2 activity;

    MainStartupTask(MainActivityV2 main) {
        activity = main;
    }

    @Override
    public void run() {
        activity.startService(new Intent(activity, AssistantDaemon.class));
        activity.startCounter = ViewportHelper.getOttType(activity);
        if (activity.isWifiApEnabled())
            activity.startRefreshTimer();
        StatisticManager statisticmanager = StatisticManager.getInstance(MiTVAssistantApplication.getInstance());
        String s = "";
        Intent intent = activity.getIntent();
        if (intent != null) {
            // A missing intent or src extra reports an empty source instead of null.
            if (intent.getStringExtra("src") == null)
                s = "";
            else
                s = intent.getStringExtra("src");
        }
        statisticmanager.reportStart(s, "Home", null);
    }
}
