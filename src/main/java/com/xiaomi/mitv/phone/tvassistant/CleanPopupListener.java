/*
 * Receives the user's choice from the clean prompt. Accepting hands off to CleanNotificationTask
 * on the activity's main handler, which starts the clean and reports success; declining only
 * reports a failed clean result.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class CleanPopupListener
  implements com.xiaomi.mitv.phone.tvassistant.ui.widget.CleanListener
{
  /**
   * The activity is reached through the chain host.owner.parent.outer.activity, and every use here
   * walks that chain.
   */
  final ShowCleanInfoRunnable host;

  CleanPopupListener(ShowCleanInfoRunnable paramShowCleanInfoRunnable)
  {
    this.host = paramShowCleanInfoRunnable;
  }

  public void onCleanChoice(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.host.owner.parent.outer.activity.mainHandler.post(new CleanNotificationTask(this));
      return;
    }
    // On the declined path, failure is still reported when the device info lookup throws and
    // leaves str null.
    String str = null;
    try
    {
      str = this.host.owner.parent.outer.activity.getStatisticDeviceInfo();
    }
    catch (Exception localException)
    {
      Log.e("MainActivityV2", "CleanNotifycationPopup button clicked2: " + localException.toString());
    }
    StatisticManager.getInstance(this.host.owner.parent.outer.activity.getApplicationContext()).reportCleanResult(ResultCode.FAIL, str);
  }
}
