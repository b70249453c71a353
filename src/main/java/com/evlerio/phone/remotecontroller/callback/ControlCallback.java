package com.evlerio.phone.remotecontroller.callback;

/**
 * Two events with no arguments. Implementers get no state with them, only the start and stop
 * signals.
 */
public interface ControlCallback {
	void onStart();
	void onStop();
}
