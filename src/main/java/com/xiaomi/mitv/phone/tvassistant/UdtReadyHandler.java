/*
 * Polls UDT readiness for the UdtReadyWaiter carried in the message object. When the waiter is
 * ready, its callback gets STATE_DEFAULT. Otherwise the handler posts the check again after 300
 * ms, counting attempts in arg1.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class UdtReadyHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		Log.i(AppBaseActivity.TAG, "prepare handleMessage");
		UdtReadyWaiter waiter = (UdtReadyWaiter) msg.obj;
		if (waiter == null) {
			return;
		}
		if (waiter.isReady()) {
			Log.i(AppBaseActivity.TAG, "udt has been ready");
			waiter.callback.onStep(AppBaseActivity.STATE_DEFAULT);
			return;
		}
		// The waiter posts the first check with arg1 = 1, so checks run with arg1 from 1 to 4.
		// After the fourth fails, the callback gets STATE_WAITING, an optional toast names either
		// a channel failure or a disconnection, and onUdtUnavailable runs.
		if (msg.arg1 < 4) {
			Message newMsg = android.os.Message.obtain();
			newMsg.obj = waiter;
			newMsg.arg1 = msg.arg1 + 1;
			this.sendMessageDelayed(newMsg, 300);
			Log.i(AppBaseActivity.TAG, "udt not ready. waiting...");
		} else {
			Log.i(AppBaseActivity.TAG, "udt invalid");
			waiter.callback.onStep(AppBaseActivity.STATE_WAITING);
			if (waiter.showError) {
				if (waiter.activity.isDeviceConnected())
					waiter.activity.showToastRes(R.string.udt_connect_failed);
				else 
					waiter.activity.showToastRes(R.string.projection_failed_for_disconnect);
			}
			waiter.activity.onUdtUnavailable();
		}
	}

}
