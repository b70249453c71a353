/*
 * Logs each click on DeviceConnectTipsV4 and forwards it to the tips' tipsClickListener when one
 * is set. Otherwise the click only produces the log line.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.util.Log;
import android.view.View;

class TipsClickListener implements View.OnClickListener {
	final DeviceConnectTipsV4 tips;

	TipsClickListener(DeviceConnectTipsV4 tips) {
		this.tips = tips;
	}
	
	@Override
	public void onClick(View view) {
		Log.i("DeviceConnectTipsV4","tips on click");
        if (tips.tipsClickListener != null) {
            tips.tipsClickListener.onTipsAction();
        }
	}
}
