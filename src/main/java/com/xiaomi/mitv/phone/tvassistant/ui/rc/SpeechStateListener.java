/*
 * Reacts to speech recognizer initialization: success starts listening on the owner's recognizer,
 * and failure shows a short toast.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;
import android.widget.Toast;

import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechInitCallback;

class SpeechStateListener implements SpeechInitCallback {
    final TouchpadMiBoxUIV2 owner;

	SpeechStateListener(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public void onSuccess() {
		// 启动 开始说话
		Log.i("TouchpadMiBoxUIV2", "speech ready");

		// Skips the start when already listening, so a repeated success callback does not restart
		// recognition.
		if (!owner.speechRecognizer.isListening()) {
			Log.i("TouchpadMiBoxUIV2", "startlisten");
			owner.speechRecognizer.startListening();
		}
	}

	@Override
	public void onFailure() {
		Log.i("TouchpadMiBoxUIV2", "speech failed");
		// Duration 0 is the value of Toast.LENGTH_SHORT.
		Toast.makeText(owner.activity4, "启动讯飞语音识别失败", 0).show();
	}
}
