/*
 * Click handler on the feedback screen that records a "readBBS" click statistic and then opens a
 * fixed web page through an ACTION_VIEW intent.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class BbsClickListener implements View.OnClickListener {
    FeedbackActivityV2 activity;

    BbsClickListener(FeedbackActivityV2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        Log.i("FeedbackActivityV2", "bbs on click");
        // The statistic is reported before the intent starts, so the click is counted even if the
        // page never opens.
        StatisticManager.getInstance(activity.getApplicationContext()).reportClickEvent("readBBS");
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("http://bbs.example/thread-11139907-1-1.html"));
        this.activity.startActivity(intent);
    }
}
