/*
 * Click handler that asks the owner panel to open the device scanning screen and dismiss its
 * device popup.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class ScanDeviceClickListener2 implements View.OnClickListener {
    final TouchpadMiBoxUIV2 owner;

    ScanDeviceClickListener2(TouchpadMiBoxUIV2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openDeviceScanner();
    }
}
