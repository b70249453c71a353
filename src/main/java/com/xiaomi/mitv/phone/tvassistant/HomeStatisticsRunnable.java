/*
 * Reports the main activity as the Home screen, getting the statistics manager through the
 * application instance rather than the activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

/**
 * Records the home screen visit.
 */
class HomeStatisticsRunnable implements Runnable {
    final MainActivityV2 activity;

    HomeStatisticsRunnable(MainActivityV2 main) {
        activity = main;
    }

    @Override
    public void run() {
        StatisticManager.getInstance(MiTVAssistantApplication.getInstance()).recordActivity(activity, "Home");
    }
}
