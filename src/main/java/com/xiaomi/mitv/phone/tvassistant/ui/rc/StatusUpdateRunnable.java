/*
 * Turns a status JSON into tip text on the owner, then asks the owner for the next episode using
 * the same JSON.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccess;

import org.json.JSONObject;

class StatusUpdateRunnable implements Runnable {
    final RemoteCallbackAdapter listener;
    final JSONObject data;

	StatusUpdateRunnable(RemoteCallbackAdapter listener, JSONObject data) {
        this.listener = listener;
        this.data = data;
	}

	@Override
	public void run() {
		// describeStatus builds the text from data, and setTipsText shows it before
		// requestNextEpisode runs.
		String floatingText = RemoteAccess.describeStatus(data);
		Log.i("TouchpadMiBoxUIV2", "set status: " + floatingText);
		
		listener.owner.setTipsText(floatingText);
		
		listener.owner.requestNextEpisode(data);
	}
}
