/*
 * Runnable posted by PowerOnTask that sets the first tips text view to the bebebe colour resource.
 * It does nothing when the remote control view or that text view is null.
 */
package com.xiaomi.mitv.phone.tvassistant;

class ResetTextColorTask implements Runnable {
  final PowerOnTask task;

  ResetTextColorTask(PowerOnTask task1) {
    task = task1;
  }

  @Override
  public void run() {
    if (task.listener.activity.remoteControlView != null && (task.listener.activity.remoteControlView).getFirstTipsTextView() != null) {
      (task.listener.activity.remoteControlView).getFirstTipsTextView().setTextColor(task.listener.activity.getResources().getColor(R.color.bebebe));
    }

  }
}
