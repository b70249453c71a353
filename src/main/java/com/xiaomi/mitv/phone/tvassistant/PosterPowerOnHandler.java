/*
 * Drives the powering-on tip on the poster remote screen: while connectState is 1, each query
 * message redraws the tip and queues the next frame 200 ms later, and a success message sets power
 * state 0.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Handler;
import android.os.Message;

class PosterPowerOnHandler extends Handler
{
  final MiboxRCWithPosterBannerActivity activity;

  PosterPowerOnHandler(MiboxRCWithPosterBannerActivity paramMiboxRCWithPosterBannerActivity)
  {
    this.activity = paramMiboxRCWithPosterBannerActivity;
  }

  public void handleMessage(Message msg)
  {
    if ((msg.what == this.activity.queryMessageWhat) && (this.activity.connectState == 1))
    {
      // arg1 selects the frame: 0 gives one dot and three spaces, 1 gives two dots and two spaces,
      // and the next frame uses (arg1 + 1) % 2, so the frames alternate.
      int i = msg.arg1;
      // animated dots padded with spaces to a fixed width
      StringBuilder localStringBuilder = new StringBuilder();
      for (int i2 = 0; i2 <= i; i2++)
        localStringBuilder.append(".");
      for (int k = i; k < 3; k++)
        localStringBuilder.append(" ");
      this.activity.remoteControlView.getFirstTipsView().setText("正在开机，请稍后" + localStringBuilder.toString());
      Message localMessage = Message.obtain();
      localMessage.what = this.activity.queryMessageWhat;
      localMessage.arg1 = ((i + 1) % 2);
      // Once connectState leaves 1, a query message redraws nothing and queues nothing, which ends
      // the animation.
      this.activity.uiHandler.sendMessageDelayed(localMessage, 200L);
    }
    else if (msg.what == this.activity.successMessageWhat)
    {
      this.activity.updatePowerState(0);
    }
  }
}
