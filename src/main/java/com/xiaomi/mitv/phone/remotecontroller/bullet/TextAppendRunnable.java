/*
 * Appends recognized text to the end of the panel's input text, then syncs the volume display with
 * the listening state; it is skipped when there is no input view.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class TextAppendRunnable implements Runnable {
	final LegacyResultListener owner;
	final String text;

	TextAppendRunnable(LegacyResultListener owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (this.owner.owner.inputView != null) {
			String txt = this.owner.owner.inputView.getInputText();
			this.owner.owner.inputView.setInputText(new StringBuilder(String.valueOf(txt)).append(this.text).toString());
			if (this.owner.owner.speechRecognizer.isListening()) {
				this.owner.owner.inputView.showSpeechVolume();
			} else {
				this.owner.owner.inputView.hideSpeechVolume();
			}
		}
	}
}
