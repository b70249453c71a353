/*
 * Drives the power-on tip on the remote screen: while powerState is 1, each MSG_POWER_CHECK
 * message redraws the tip with a dot suffix and sends the next one through handler8 after 200 ms,
 * and MSG_POWER_ON_DONE sets tips to 0.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Handler;
import android.os.Message;

class PowerOnHandler extends Handler {
    final KeyGuardRCActivity activity;

    PowerOnHandler(KeyGuardRCActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if ((msg.what == this.activity.MSG_POWER_CHECK) && (this.activity.powerState == 1)) {
            // animate trailing dots, padded with spaces to a fixed width
            int i = msg.arg1;
            StringBuilder text = new StringBuilder();
            for (int j = 0; j <= i; j++) {
                text.append(".");
            }
            for (int j = i; j < 3; j++) {
                text.append(" ");
            }
            this.activity.rcView.getTipView().setText("正在开机，请稍后" + text.toString());
            Message message = Message.obtain();
            message.what = this.activity.MSG_POWER_CHECK;
            // arg1 alternates 0 and 1, so the suffix flips between one dot plus three spaces and
            // two dots plus two spaces; once powerState is not 1, no further message is sent.
            message.arg1 = ((++i) % 2);
            this.activity.handler8.sendMessageDelayed(message, 200L);
            return;
        }
        if (msg.what == this.activity.MSG_POWER_ON_DONE) {
            this.activity.setTips(0);
            return;
        }
    }
}
