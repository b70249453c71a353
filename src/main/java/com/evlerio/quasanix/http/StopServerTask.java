/*
 * Runnable that, under the service lock, lowers the shared request count without going below zero
 * and stops the server once it reaches zero.
 */
package com.evlerio.quasanix.http;

class StopServerTask implements Runnable {
	final HttpServiceBinder binder;
	
	StopServerTask(HttpServiceBinder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		synchronized (binder.service) {
			if(1 <= HttpService.requestCount) {
				HttpService.requestCount --;
			}
			if(HttpService.requestCount == 0) {
				binder.service.stopServer();		
			}
		}
	}
}
