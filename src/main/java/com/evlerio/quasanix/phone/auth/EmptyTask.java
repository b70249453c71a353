/*
 * Keeps a reference to the listener that posted it; running it does nothing.
 */
package com.evlerio.quasanix.phone.auth;

class EmptyTask implements Runnable {
	final HttpStopListener listener;
	EmptyTask(HttpStopListener httpStopListener) {
		listener = httpStopListener;
	}

	@Override
	public void run() {
	}
     
}
