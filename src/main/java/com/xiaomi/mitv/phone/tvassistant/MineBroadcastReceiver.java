/*
 * Receiver for the mine screen that dispatches on the intent action. An account change updates the
 * account message, a connectivity change reloads it, and a new-feedback action posts RefreshTask
 * to refresh the feedback badge.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.util.FeedbackManager;

class MineBroadcastReceiver extends BroadcastReceiver {
  final MineActivity activity;

  MineBroadcastReceiver(MineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Log.i("MineActivity", "Action: " + action);
    if (action.equals("com.fenrerex.assistant.action.ACCOUNT_CHANGED")) {
      this.activity.updateAccountMessage();
    } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
      this.activity.reloadAccountMessage();
    } else if (action.equals(FeedbackManager.newFeedbackAction)) {
      // post returns at once, so the badge refresh runs later on activity.handler's thread, after
      // onReceive has returned.
      this.activity.handler.post(new RefreshTask(this));
    } else {
      // Actions that none of the three branches match are only logged.
      Log.i("MineActivity", "Not supported action: " + action);
    }

  }
}
