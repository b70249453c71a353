/*
 * Opens the device-scanning screen from the screenshot dialog's add-image view; the panel
 * dismisses the dialog afterwards.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class ScanDeviceClickListener implements View.OnClickListener {
    final TouchpadMiBoxView panel;
    ScanDeviceClickListener(TouchpadMiBoxView touchpadmiboxview) {
        panel = touchpadmiboxview;
    }

        public void onClick(View v) {
            panel.openScanDevice();
        }
}
