/*
 * Runnable posted by MineBroadcastReceiver for new feedback; it calls refreshFeedbackBadge on the
 * receiver's activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

class RefreshTask implements Runnable {
  final MineBroadcastReceiver receiver;

  RefreshTask(MineBroadcastReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void run() {
    this.receiver.activity.refreshFeedbackBadge();
  }
}
