/*
 * Click handler that records a "joinQQ" click statistic and then calls joinQq on the feedback
 * activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class JoinQqClickListener implements View.OnClickListener {
    FeedbackActivityV2 activity;

    JoinQqClickListener(FeedbackActivityV2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        StatisticManager.getInstance(activity.getApplicationContext()).reportClickEvent("joinQQ");
        this.activity.joinQq();
    }
}
