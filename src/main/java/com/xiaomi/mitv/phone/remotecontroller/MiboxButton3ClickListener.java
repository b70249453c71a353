package com.xiaomi.mitv.phone.remotecontroller;

import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccessHolder;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;

/**
 * Sends key 3, choosing the route by whether a device is linked now.
 */
class MiboxButton3ClickListener implements View.OnClickListener {
	final MiboxBaseRCActivity activity;
	MiboxButton3ClickListener(MiboxBaseRCActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		// When linked, the key goes through RemoteAccessHolder for that device and the panel
		// closes. Otherwise quasanixManager sends it.
		if (MilinkActivity.isConnectedNow) {
			RemoteAccessHolder.getInstance().sendKey(activity,
					RcSettings.getDeviceKey(
					MilinkActivity.connectedDevice),
					Integer.valueOf(3));
			activity.quasanixManager.hidePanel();
		} else {
			activity.quasanixManager
					.sendKey(3);
		}

	}
}
