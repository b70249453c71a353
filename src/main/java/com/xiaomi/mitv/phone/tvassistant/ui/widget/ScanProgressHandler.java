/*
 * Drives a scanning progress counter. Each message with what 10000 shows its arg1 as a percentage
 * and queues the next value 50 ms later. Once the value passes 100, it stops the widget and
 * schedules the scan-finished report one second later.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.os.Handler;
import android.os.Message;

class ScanProgressHandler extends Handler {

    final ScanningDevicesWidgetV42 widget;

    ScanProgressHandler(ScanningDevicesWidgetV42 widget) {
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        if (10000 == msg.what) {
            int n = msg.arg1;
            // Starting from 0, the values 0 to 100 take 101 steps of 50 ms, about 5 seconds in
            // all.
            if (n <= 100) {
                this.widget.progressText.setText(n + "%");
                Message message = Message.obtain();
                message.what = 10000;
                message.arg1 = n + 1;
                this.widget.handler.sendMessageDelayed(message, 50);
            } else {
                this.widget.stop();
                this.widget.handler.postDelayed(new ScanFinishRunnable(this), 1000);
            }
        }
    }
}
