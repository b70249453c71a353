/*
 * Speech recognition listener: a missing result is only logged, while a recognised string is
 * logged and handed to handleSpeechResult on the owner.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

class SpeechResultHandler implements com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechResultListener {
    final TouchpadMiBoxUIV2 owner;

	SpeechResultHandler(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public void onNoResult() {
		Log.i("TouchpadMiBoxUIV2", "onFailed ");
	};

	@Override
	public void onResult(String result) {
		Log.i("TouchpadMiBoxUIV2", "onsuccess :" + result);
		owner.handleSpeechResult(result);
	};
}
