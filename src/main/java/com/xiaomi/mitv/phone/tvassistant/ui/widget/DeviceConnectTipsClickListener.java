/*
 * Click handler for the tips view of DeviceConnectTipsV4. Each click writes an info log line under
 * the tag DeviceConnectTipsV4.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.util.Log;
import android.view.View;

final class DeviceConnectTipsClickListener implements View.OnClickListener {
    final DeviceConnectTipsV4 tips;

    DeviceConnectTipsClickListener(DeviceConnectTipsV4 tips) {
        this.tips = tips;
    }

    public final void onClick(View v) {
        Log.i("DeviceConnectTipsV4", "tips on click");
        if(tips.tipsListener != null) {
            DeviceConnectTipsListener localtipsListener = tips.tipsListener;
        }

    }

}
