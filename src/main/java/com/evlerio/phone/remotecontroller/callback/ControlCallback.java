package com.evlerio.phone.remotecontroller.callback;

/**
 * Events with no arguments. Implementers get no state with them, only the start and stop
 * signals, and from ScrollListView a swipe down or up past its edge.
 */
public interface ControlCallback {
	void onStart();
	void onStop();
	void onSwipeDown();
	void onSwipeUp();
}
