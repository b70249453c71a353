/*
 * Opens the device-scanning screen from the screenshot dialog's add-text view; the panel also
 * dismisses that dialog.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class ScanDeviceButtonListener implements View.OnClickListener {
    final TouchpadMiBoxView panel;
    ScanDeviceButtonListener(TouchpadMiBoxView touchpadmiboxview) {
        panel = touchpadmiboxview;
    }

        public void onClick(View v) {
            panel.openScanDevice();
        }
}
