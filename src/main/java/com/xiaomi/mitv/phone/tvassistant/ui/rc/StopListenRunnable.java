/*
 * Ends a voice search: stops and releases the recognizer, opens the search page with any
 * recognised text, then resets the text and re-enables the listen button.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.content.Intent;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.search.SearchPageActivity;

class StopListenRunnable implements Runnable {
    final TouchpadMiBoxUIV2 owner;

	StopListenRunnable(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public void run() {
		// 停止麦克风记录
		if (owner.speechRecognizer.isListening()) {
			Log.i("TouchpadMiBoxUIV2", "stopListen 2");
			owner.speechRecognizer.stopListening();
		}

		// Release runs even when the recognizer was not listening.
		owner.speechRecognizer.release();

		Log.i("TouchpadMiBoxUIV2",
				"stopListen mSpeechResult:" + owner.speechText);
		// speechText must be non-null here; it is reset below to an empty string, not null, so the
		// next run can still call length.
		if (owner.speechText.length() != 0) {
			Intent intent = new Intent(
					owner.activity4,
					SearchPageActivity.class);
			intent.putExtra("searchStr",
					owner.speechText);
			owner.activity4
					.startActivity(intent);
		}

		owner.speechText = "";
		owner.listenButton.setEnabled(true);
	}
}
