/*
 * Records the outcome of speech initialization in the panel's voiceRunning flag.
 * SpeechTouchListener2 checks that flag to decide whether a press starts recording or tries to
 * initialize.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechInitCallback;

class SpeechReadyListener implements SpeechInitCallback {
	final VoiceInputPanel owner;

	SpeechReadyListener(VoiceInputPanel owner) {
		this.owner = owner;
	}

	public void onSuccess() {
		Logger.debug("InputManager", "speech ready");
		this.owner.voiceRunning = true;
	}

	public void onFailure() {
		Logger.debug("InputManager", "speech failed");
		this.owner.voiceRunning = false;
	}
}
