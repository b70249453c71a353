/*
 * Runnable that calls closeSession on the binder's service; getState posts it to the service
 * handler.
 */
package com.evlerio.quasanix.http;

class CloseSessionTask implements Runnable {
	final HttpServiceBinder binder;
	
	CloseSessionTask(HttpServiceBinder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		binder.service.closeSession();
	}
}
