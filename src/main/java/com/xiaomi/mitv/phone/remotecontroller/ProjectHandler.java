/*
 * Drives the start of projection. Message 2 polls rcManager.isReady every 100 ms, and once it is
 * ready sends message 1. Message 1 starts projection if connected, or else refreshes state and
 * shows a failure tip.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.StringResIds;

class ProjectHandler extends Handler {
	final ProjectActivity activity;

	ProjectHandler(ProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (activity.isConnected()) {
				activity.rcManager.startProjection();
				Log.i("ProjectActivity", "start projection");
			} else {
				activity.onConnectChanged();
				activity.showTip(StringResIds.projection_failed_for_disconnect);
			}
			break;
		case 2:
			if (activity.rcManager.isReady()) {
				Message localMessage = Message.obtain();
				localMessage.what = 1;
				activity.projectionHandler.sendMessage(localMessage);
				return;
			}
			Message localMessage2 = Message.obtain();
			localMessage2.what = 2;
			// Reposts itself after 100 ms, so polling continues until isReady returns true.
			activity.projectionHandler.sendMessageDelayed(localMessage2, 100L);
			break;
		default:
			break;
		}
	}
}
