/*
 * Touch handler for the listen button. A press starts speech listening, or shows a missing-service
 * dialog when the recognizer service is unavailable; a release switches the owner to its
 * recognizing display.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ListenButtonTouchListener implements View.OnTouchListener {
    final TouchpadMiBoxUIV2 owner;

	ListenButtonTouchListener(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking drops the pointer index bits, so multi-touch variants of down and up still match
		// these cases.
		switch (event.getAction() & event.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Log.i("TouchpadMiBoxUIV2",
					"mListenButton onTouch, MotionEvent.ACTION_DOWN");

			// not support
			if (owner.speechRecognizer
					.isServiceAvailable() == false) {
				owner.showVoiceServiceMissingDialog();
				return false;
			}

			owner.startSpeechListening();
			break;
		case MotionEvent.ACTION_UP:
			Log.i("TouchpadMiBoxUIV2",
					"mListenButton onTouch, MotionEvent.ACTION_UP");
			owner.showSpeechRecognizing();
			break;

		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	};
}
