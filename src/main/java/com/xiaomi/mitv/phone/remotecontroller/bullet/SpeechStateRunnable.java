/*
 * Syncs the speech volume display with whether the recognizer is listening, and does nothing when
 * the panel has no input view yet.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class SpeechStateRunnable implements Runnable {
	final LegacyResultListener owner;

	SpeechStateRunnable(LegacyResultListener owner) {
		this.owner = owner;
	}

	public void run() {
		if (this.owner.owner.inputView != null) {
			if (this.owner.owner.speechRecognizer.isListening()) {
				this.owner.owner.inputView.showSpeechVolume();
			} else {
				this.owner.owner.inputView.hideSpeechVolume();
			}
		}
	}
}
