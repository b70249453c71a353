/*
 * Snapshot of one UDT status change, captured by QuasanixUdtStatusListener. When run, it passes
 * the same ctrl flag, connected flag and int ip to every listener in the service's
 * udtConnectListeners, in list order. It is posted to the main handler, so these listeners run on
 * that handler's thread.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UdtConnectListener;

import java.util.Iterator;

class StatusDispatchTask implements Runnable {

	final QuasanixUdtStatusListener owner;
	final boolean ctrlUdt;
	final boolean connected;
	final int ip;

	StatusDispatchTask(QuasanixUdtStatusListener owner, boolean isCtrlUdt,
			boolean isConnected, int ip) {
		this.owner=owner;
		this.ctrlUdt = isCtrlUdt;
		this.connected = isConnected;
		this.ip = ip;
	}

	@Override
	public final void run() {
		Iterator iterator = this.owner.service.udtConnectListeners.iterator();

		while (iterator.hasNext()) {
			UdtConnectListener l = (UdtConnectListener) iterator.next();
			l.onStatusChanged(this.ctrlUdt, this.connected, this.ip);
		}

	}
}
