/*
 * Click handler that reports a Feedback click event to StatisticManager and then opens
 * FeedbackActivityV3.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class FeedbackClickListener implements View.OnClickListener{
  final MineActivity activity;

  FeedbackClickListener(MineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The report is made before startActivity, so the click is counted even if the launch fails.
    StatisticManager.getInstance(activity.getBaseContext()).reportClickEvent("Feedback");
    Intent intent = new Intent(this.activity, FeedbackActivityV3.class);
    (this.activity).startActivity(intent);
  }
}
