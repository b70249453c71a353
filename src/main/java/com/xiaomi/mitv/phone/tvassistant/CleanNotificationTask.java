/*
 * Runs on the main handler after the user accepts the clean prompt: it starts the clean on the
 * activity and reports a successful clean result, with device info, to statistics.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class CleanNotificationTask
  implements Runnable
{
  final CleanPopupListener listener;

  CleanNotificationTask(CleanPopupListener paramCleanPopupListener)
  {
    this.listener = paramCleanPopupListener;
  }

  public void run()
  {
    this.listener.host.owner.parent.outer.activity.startClean();
    // If the device info lookup throws, str stays null and the success report is still sent with
    // null.
    String str = null;
    try
    {
      str = this.listener.host.owner.parent.outer.activity.getStatisticDeviceInfo();
    }
    catch (Exception localException)
    {
      Log.e("MainActivityV2", "CleanNotifycationPopup button clicked: " + localException.toString());
    }
    StatisticManager.getInstance(this.listener.host.owner.parent.outer.activity.getApplicationContext()).reportCleanResult(ResultCode.SUCC, str);
  }
}
