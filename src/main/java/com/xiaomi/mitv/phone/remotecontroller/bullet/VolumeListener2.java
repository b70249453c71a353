/*
 * Turns recognizer volume reports into UI work posted on the panel's handler: a volume update
 * while listening, and otherwise hiding the volume display.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.speech.VolumeListener;

class VolumeListener2 implements VolumeListener {
	final VoiceInputPanel owner;

	VolumeListener2(VoiceInputPanel owner) {
		this.owner = owner;
	}

	public void onVolumeChanged(int config) {
		Logger.debug("InputManager", "volume :" + config);
		if (this.owner.speechRecognizer.isListening()) {
			this.owner.handler.post(new VolumeUpdateRunnable(this, config));
		} else {
			this.owner.handler.post(new SpeechFailRunnable(this));
		}
	}
}
