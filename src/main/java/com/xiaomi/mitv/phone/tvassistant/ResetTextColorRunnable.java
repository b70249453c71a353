/*
 * Posted by ConnectRunnable at the start of each connect attempt to set the first tips view back
 * to the bebebe color resource; exceptions are printed.
 */
package com.xiaomi.mitv.phone.tvassistant;

class ResetTextColorRunnable
  implements Runnable
{
  final ConnectRunnable task;

  ResetTextColorRunnable(ConnectRunnable paramConnectRunnable)
  {
    this.task = paramConnectRunnable;
  }

  public void run()
  {
    try
    {
      this.task.listener.activity.remoteControlView.getFirstTipsView().setTextColor(this.task.listener.activity.getResources().getColor(R.color.bebebe));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
