/*
 * Runs the powering-on animation for MiboxRCActivity: a query message redraws the tip only while
 * connectState is 1 and queues the next one on uiHandler after 200 ms, and a success message sets
 * power state 0.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Handler;
import android.os.Message;

class RcPowerOnHandler extends Handler
{
  final MiboxRCActivity activity;

  RcPowerOnHandler(MiboxRCActivity paramMiboxRCActivity)
  {
    this.activity = paramMiboxRCActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    if ((paramMessage.what == this.activity.queryMessageWhat) && (this.activity.connectState == 1))
    {
      // With arg1 0 the suffix is one dot plus three spaces, and with arg1 1 two dots plus two
      // spaces, so the text stays four characters wide.
      int i = paramMessage.arg1;
      // animated dots padded with spaces to a fixed width
      StringBuilder localStringBuilder = new StringBuilder();
      for (int j = 0; j <= i; j++)
        localStringBuilder.append(".");
      for (int k = i; k < 3; k++)
        localStringBuilder.append(" ");
      this.activity.remoteControlView.getFirstTipsView().setText("正在开机，请稍后" + localStringBuilder.toString());
      Message localMessage = Message.obtain();
      localMessage.what = this.activity.queryMessageWhat;
      // (i + 1) % 2 flips the frame between 0 and 1 on each tick.
      localMessage.arg1 = ((i + 1) % 2);
      this.activity.uiHandler.sendMessageDelayed(localMessage, 200L);
    }
    else if (paramMessage.what == this.activity.successMessageWhat)
    {
      this.activity.updatePowerState(0);
    }
  }
}
