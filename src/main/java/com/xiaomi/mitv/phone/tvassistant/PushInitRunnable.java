/*
 * Initializes the shared assistant library and the statistics singleton, then registers with Mi
 * Push only when running in the main process, so the app's other processes do not register.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mitv.assistantcommon.AssistantCommon;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class PushInitRunnable
  implements Runnable
{
  final MiTVAssistantApplication application;

  PushInitRunnable(MiTVAssistantApplication application)
  {
    this.application = application;
  }

  public void run()
  {
    AssistantCommon.init(this.application);
    StatisticManager.getInstance(MiTVAssistantApplication.getInstance());
    if (this.application.isMainProcess())
      MiPushClient.registerPush(this.application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
  }
}
