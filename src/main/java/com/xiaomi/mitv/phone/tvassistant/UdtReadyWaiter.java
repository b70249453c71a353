/*
 * Waits for the UDT connection before running a step. isReady requires a connected device, a UDT
 * client manager, a UDT connection and a ready channel. notifyWhenReady calls the callback at once
 * when ready; otherwise it posts this waiter to AppBaseActivity.uiHandler with arg1 = 1 after 300
 * ms.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Message;
import android.util.Log;

class UdtReadyWaiter {

	AppBaseActivity activity;
	StepCallback callback;
	boolean showError = true;

	public UdtReadyWaiter(AppBaseActivity activity) {
		this.activity = activity;
	}

	void notifyWhenReady() {
		if (isReady()) {
			Log.i(AppBaseActivity.TAG, "udt has been ready");
			if (callback != null) {
				callback.onStep(AppBaseActivity.STATE_DEFAULT);
			}
		} else {
			android.os.Message msg = android.os.Message.obtain();
			msg.obj = this;
			msg.arg1 = 1;
			AppBaseActivity.uiHandler.sendMessageDelayed(msg, 300);
		}
	}

	/**
	 * The callback is stored before notifying, because both the immediate path and the delayed
	 * handler read it from this waiter.
	 */
	void setCallbackAndNotify(StepCallback callback) {
		this.callback = callback;
		notifyWhenReady();
	}

	boolean isReady() {
		return activity.isDeviceConnected() && activity.getUdtClientManager() != null &&
				activity.isUdtConnected() && activity.isUdtChannelReady();
	}

}
